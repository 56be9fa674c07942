/*
 * Robolectric tests that drive the push bridge methods through a Page built around MainActivity's
 * BridgeWebView, then check what reached each push SDK, the notification manager or the log.
 * Page.call sends one bridge JSON request and returns the page's answer string, which answer()
 * builds for comparison, while received() lists what the app sent to a named JS handler. Firebase
 * pushes are delivered by building MyFirebaseMessagingService and calling onMessageReceived
 * directly, and the posted notification is read back under id 1. JPush broadcasts go through the
 * app's broadcast path and are checked through entries under the "custApp" log tag. setUp clears
 * shared state before every test because the SDK objects keep it across tests.
 */
package hk.com.fenvilin.custApp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.Page;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.TestSupport;
import hk.com.fenvilin.custApp.activity.MainActivity;
import hk.com.fenvilin.custApp.utils.DeviceHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The push bridge methods: Firebase token and topics, CRM id, JPush alias / tags, the FCM service, the JPush receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Marketing Cloud instance handed back by requestSdk in setUp; setUp dereferences it on the
     * very next line, so the callback has to run before requestSdk returns.
     */
    private MarketingCloudSdk sdk;

    @Before
    public void setUp() {
        // The log must be cleared because logged() matches any entry under the tag, and lines left
        // by an earlier test could make its assertions pass.
        TestSupport.reset();
        ShadowLog.clear();
        // the stand-ins keep their state in static singletons
        MarketingCloudSdk.requestSdk(ready -> sdk = ready);
        // Clears the push token so the check that getFirebaseToken forwarded the token cannot pass
        // on a value left by another test.
        sdk.getPushMessageManager().setPushToken(null);
    }

    @Test
    public void firebaseTokenAndTopicAnswerThePage() throws Exception {
        Page page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The expected token is read straight from FirebaseMessaging; both the answer's data and
        // the Marketing Cloud push token must equal it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(answer("0", "获取token成功", token), page.call("{\"method\":\"getFirebaseToken\"}"));
        assertEquals(token, sdk.getPushMessageManager().getPushToken());

        // A nanoTime suffix gives a topic that no earlier test subscribed, so the contains check
        // proves this call added it.
        String topic = "news_" + System.nanoTime();
        assertEquals(answer("0", "设置主题成功", ""), page.call("{\"method\":\"setFirebaseTopic\",\"topic\":\"" + topic + "\"}"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(topic));
        // A name with a space is refused with status 1 and the error's own text as the message,
        // and no subscription is recorded.
        assertEquals(answer("1", "Invalid topic name: bad topic", ""), page.call("{\"method\":\"setFirebaseTopic\",\"topic\":\"bad topic\"}"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("bad topic"));
    }

    @Test
    public void crmIdAndJPushReachTheirSdks() {
        Page page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Unique id, so the contact key cannot match a value kept from another test.
        String crmId = "crm-" + System.nanoTime();
        // setCrmId gives no answer (null) but must set the registration contact key; the request
        // key here is partId.
        assertNull(page.call("{\"method\":\"setCrmId\",\"partId\":\"" + crmId + "\"}"));
        assertEquals(crmId, sdk.getRegistrationManager().getContactKey());

        Context app = TestSupport.app();
        // Type alias sets the JPush alias from partyId and leaves tags empty; type tag then makes
        // the tag set exactly that one id without touching the alias.
        page.call("{\"method\":\"jpush\",\"type\":\"alias\",\"partyId\":\"P100\"}");
        assertEquals("P100", JPushInterface.getAlias(app));
        assertEquals(Collections.emptySet(), JPushInterface.getTags(app));
        page.call("{\"method\":\"jpush\",\"type\":\"tag\",\"partyId\":\"P200\"}");
        assertEquals(Collections.singleton("P200"), JPushInterface.getTags(app));
        assertEquals("alias kept", "P100", JPushInterface.getAlias(app));
    }

    @Test
    public void firebasePushNotificationOpensMainWhichSendsItToThePage() throws Exception {
        // Resolves the MESSAGING_EVENT action within the app's own package: the manifest must
        // register exactly one service for it, MyFirebaseMessagingService.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(TestSupport.app().getPackageName());
        List<ResolveInfo> services = TestSupport.app().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        Notification shown = push(Map.of("orderNo", "A1"), "Policy", "Your policy is ready");
        assertEquals("Policy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your policy is ready", shown.extras.getString(Notification.EXTRA_TEXT));

        // The notification's PendingIntent must target MainActivity; starting MainActivity with
        // that saved intent makes it send one appCallJsForFirebase payload with the device id, an
        // empty crmId (none is set in this test) and the push data as JSON.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Page page = page(Robolectric.buildActivity(MainActivity.class, open).setup().get());
        List<String> sent = page.received("appCallJsForFirebase");
        assertEquals(1, sent.size());
        JSONObject payload = new JSONObject(sent.get(0));
        assertEquals(DeviceHelper.getDeviceID(TestSupport.app()), payload.getString("machineId"));
        assertEquals("", payload.getString("crmId"));
        assertEquals("{\"orderNo\":\"A1\"}", payload.getString("messageData"));
    }

    /** Each notification must open MainActivity with its own message, not an earlier one's; a data-only push shows too. */
    @Test
    public void laterPushOpensWithItsOwnMessage() throws Exception {
        // push() reads id 1 each time, so the second notification replaces the first there and its
        // fcmMessage extra must hold B2, not A1.
        push(Map.of("orderNo", "A1"), "First", "one");
        Notification second = push(Map.of("orderNo", "B2"), "Second", "two");
        String message = shadowOf(second.contentIntent).getSavedIntent().getStringExtra("fcmMessage");
        assertEquals("{\"orderNo\":\"B2\"}", new JSONObject(message).getString("messageData"));

        // With null title and body the notification still shows, using the app name as its title,
        // and still carries the data.
        Notification dataOnly = push(Map.of("orderNo", "C3"), null, null);
        assertEquals(TestSupport.app().getString(R.string.app_name), dataOnly.extras.getString(Notification.EXTRA_TITLE));
        message = shadowOf(dataOnly.contentIntent).getSavedIntent().getStringExtra("fcmMessage");
        assertEquals("{\"orderNo\":\"C3\"}", new JSONObject(message).getString("messageData"));
    }

    @Test
    public void marketingCloudPushGoesToItsSdk() {
        // The _sid=SFMC data entry marks a Marketing Cloud message: the service hands this same
        // instance to the SDK's push manager and posts no notification.
        RemoteMessage message = new RemoteMessage(Map.of("_sid", "SFMC", "id", "m1"), "Offer", "For you");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        List<RemoteMessage> handled = sdk.getPushMessageManager().getHandledMessages();
        assertSame(message, handled.get(handled.size() - 1));
        assertEquals(0, shadowOf(notificationManager()).size());
    }

    @Test
    public void jpushReceiverLogsWhatEachBroadcastCarriesAndOpensMainOnTap() {
        App app = TestSupport.app();
        // A registration broadcast logs the action with its extras, the registration id and a
        // success line.
        broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1");
        assertTrue(logged("onReceive - " + JPushInterface.ACTION_REGISTRATION_ID + ", extras: Bundle{ "
                + JPushInterface.EXTRA_REGISTRATION_ID + " => reg-1; }Bundle"));
        assertTrue(logged("JPushInterfaceId:" + JPushInterface.getRegistrationID(app)));
        assertTrue(logged("JPush 用户注册成功"));

        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"k\":1}");
        assertTrue(logged("接受到推送下来的自定义消息"));

        // A received notification logs title, alert text and extras on separate lines, each with a
        // leading space.
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_TITLE, "Hi",
                JPushInterface.EXTRA_ALERT, "Claim paid", JPushInterface.EXTRA_EXTRA, "{\"msg_type\":\"claim\"}");
        assertTrue(logged("接受到推送下来的通知"));
        assertTrue(logged(" title : Hi"));
        assertTrue(logged(" message : Claim paid"));
        assertTrue(logged(" extras : {\"msg_type\":\"claim\"}"));

        // Opening a notification logs msg_type taken from the extras JSON and starts MainActivity,
        // which then forwards the whole extras string to appCallJsForJpush.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"msg_type\":\"claim\"}");
        assertTrue(logged("用户点击打开了通知"));
        assertTrue(logged("myValue:claim"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Page page = page(Robolectric.buildActivity(MainActivity.class, open).setup().get());
        assertEquals(List.of("{\"msg_type\":\"claim\"}"), page.received("appCallJsForJpush"));

        // Emptying the started-activity queue lets the null check below see only what the next
        // broadcast starts; extras that are not JSON start nothing.
        shadowOf(app).clearNextStartedActivities();  // MainActivity's permission request
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "not json");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each call builds a new service instance, delivers one message and returns whatever is posted
     * under id 1.
     */
    private static Notification push(Map<String, String> data, String title, String body) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, title, body));
        return shadowOf(notificationManager()).getNotification(1);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** As JPush sends them: to the app's package category, received by the manifest's receiver. */
    private static void broadcast(String action, String... extras) {
        Intent intent = new Intent(action).addCategory(TestSupport.app().getPackageName());
        // Extras are key, value pairs read two at a time, so the varargs must have an even length.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        TestSupport.app().sendBroadcast(intent);
        Page.idle();
    }

    private static boolean logged(String message) {
        List<String> app = new ArrayList<>();
        // Compares whole messages for equality, so a line that only contains the text does not
        // match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("custApp")) app.add(item.msg);
        return app.contains(message);
    }

    private static Page page(MainActivity main) {
        // Works for any MainActivity built in a test, including one started from a captured
        // intent.
        return new Page((BridgeWebView) main.findViewById(R.id.bridgeWebView));
    }

    /**
     * Plain concatenation without escaping, so it fits only texts free of quotes and backslashes;
     * answer("0", "ok", "") gives {"status":"0","message":"ok","data":""}.
     */
    private static String answer(String status, String message, String data) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\",\"data\":\"" + data + "\"}";
    }
}
