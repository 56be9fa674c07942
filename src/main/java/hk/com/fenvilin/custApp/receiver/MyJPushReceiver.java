/*
 * Handles JPush broadcasts. Every intent has its extras and the current registration id written to
 * the log, and then it is dispatched on its action. Registration and custom-message actions are
 * only logged. A received notification has its title, alert text and extras JSON logged. An opened
 * notification goes to openNotification, which parses the extras and brings up MainActivity with
 * the raw extras string attached. Any other action is logged as unhandled.
 */
package hk.com.fenvilin.custApp.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.activity.MainActivity;

import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    /**
     * Fetched from the system on the first broadcast and kept for later broadcasts to this
     * receiver instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Builds a readable dump of every extra, for example "Bundle{ a => 1; }Bundle" for a
        // single key "a" holding 1.
        String extras = "Bundle{";
        for (String key : bundle.keySet()) {
            extras += " " + key + " => " + bundle.get(key) + ";";
        }
        extras += " }Bundle";
        App.getLoggerHelper().e("onReceive - " + intent.getAction() + ", extras: " + extras);

        // Logs the registration id on every broadcast, whatever the action.
        App.getLoggerHelper().e("JPushInterfaceId:"+JPushInterface.getRegistrationID(App.getContext()));

        // Exactly one branch runs for each broadcast, chosen by comparing the action against the
        // JPush constants.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            App.getLoggerHelper().e("JPush 用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            App.getLoggerHelper().e("接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            App.getLoggerHelper().e("接受到推送下来的通知");

            // Received notifications are only logged; JPush itself displays them.
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            App.getLoggerHelper().e("用户点击打开了通知");

            // Only an opened notification leads to a screen change.
            openNotification(context, bundle);

        } else {
            App.getLoggerHelper().e("Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * Logs the title, alert text and raw extras; each can be null when JPush leaves it out.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        App.getLoggerHelper().e(" title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        App.getLoggerHelper().e(" message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        App.getLoggerHelper().e(" extras : " + extras);
    }


    /**
     * Reads msg_type from the extras JSON, then opens MainActivity, which hands the extras JSON to
     * the page. If extras is absent or not valid JSON, parsing throws and the method returns
     * without logging or opening anything. A missing key gives an empty string.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String msgType = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            msgType = extrasJson.optString("msg_type");
        } catch (Exception e) {
            return;
        }
        App.getLoggerHelper().e("myValue:"+msgType);
        // A receiver starts activities in a new task; a running MainActivity is reused.
        Intent intent = new Intent(context, MainActivity.class).putExtra("extras", extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }


}
