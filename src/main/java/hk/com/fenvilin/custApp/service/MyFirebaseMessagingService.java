/*
 * Receives Firebase push messages and splits them by sender. Marketing Cloud pushes are handed to
 * that SDK's push manager, while any other push becomes a notification built here. For those,
 * every data entry is copied into a JSON object and wrapped with the device ID and an empty crmId.
 * The result is attached as the "fcmMessage" string extra of an Intent for MainActivity, which the
 * notification opens when tapped. Any exception in either branch is caught and logged rather than
 * thrown.
 */
package hk.com.fenvilin.custApp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.activity.MainActivity;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.utils.DeviceHelper;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String TAG = "FBMessage";


   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      super.onMessageReceived(remoteMessage);

      try {
         if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            // 是Marketing Cloud的消息
            // 只用添加如下这个handleMessage方法就自动完成这个消息的push handling。
            // 比如会在System tray中创建Notification显示出来。
            MarketingCloudSdk.requestSdk(sdk -> {
               // Runs inside the requestSdk callback, so it may execute after onMessageReceived
               // has returned.
               sdk.getPushMessageManager().handleMessage(remoteMessage);
            });
         } else {
            // 这里可以手动添加自己需要的对于该push的handling
            // 比如收集一些数据等等

            Intent intent = new Intent(this, MainActivity.class);
            Map<String, String> dataMap = remoteMessage.getData();

            // A failure while building the JSON only skips the extra, and the notification is
            // still shown without fcmMessage.
            try {
               JSONObject jsonObject = new JSONObject();
               Set<String> keySet = dataMap.keySet();
               for (String key : keySet) {
                  Log.e(TAG, "key:" + key + " \tValue:" + dataMap.get(key));
                  jsonObject.put(key, dataMap.get(key));
               }

               // Example: data {type: promo} gives an fcmMessage holding the device ID, crmId "",
               // and messageData "{\"type\":\"promo\"}". Note that messageData is a nested JSON
               // string, not an object.
               JSONObject sendData = new JSONObject();
               sendData.put(Constants.DEVICE_ID_TO_H5, DeviceHelper.getDeviceID(this));
               sendData.put("crmId", "");
               sendData.put("messageData", jsonObject.toString());

               intent.putExtra("fcmMessage", sendData.toString());
            } catch (Exception e) {
               Log.e(TAG, e.toString());
            }

            // If MainActivity is already in the task, the activities above it are cleared instead
            // of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is fixed and FLAG_UPDATE_CURRENT is set, so each push replaces the
            // extras of the earlier pending intent instead of creating a separate one. Android 12
            // and later require a PendingIntent to state IMMUTABLE or MUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Creating channel "2" again on a later push keeps
            // the existing channel and its user settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               NotificationChannel channel = new NotificationChannel("2", "name", NotificationManager.IMPORTANCE_HIGH);
               notificationManager.createNotificationChannel(channel);
            }

            // A data-only push has no notification part; it is shown under the app's name.
            RemoteMessage.Notification content = remoteMessage.getNotification();
            // The channel id "2" must match the one created above, because on API 26 and later a
            // notification without a registered channel is not shown. On those versions vibration
            // and light come from the channel, so the vibrate and LED settings below only take
            // effect on older versions.
            Notification notification = new NotificationCompat.Builder(this, "2")
                  .setContentTitle(content != null ? content.getTitle() : getString(R.string.app_name)) //标题
                  .setContentText(content != null ? content.getBody() : null) //通知的内容
                  .setWhen(System.currentTimeMillis()) //通知何时显示
                  .setSmallIcon( R.mipmap.ic_launcher_pro) //通知的小图标
                  .setContentIntent(pendingIntent) //点击跳转
                  .setVibrate(new long[]{0, 1000, 1000, 1000}) //手机震动
                  .setLights(0xff00ff00, 1000, 1000) // 设置通知LED
                  .setAutoCancel(true) //可以点击取消
                  .build();

            // With a fixed id, each new push replaces the previous notification rather than adding
            // another.
            int messageId = 1;
            notificationManager.notify(messageId, notification);

         }
      } catch (Exception e) {
         Log.e(TAG, "Failed to push MarketingCloudSdk message:" + e);
      }
   }
}
