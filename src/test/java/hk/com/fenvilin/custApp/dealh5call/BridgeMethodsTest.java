/*
 * Tests for the jsCallApp methods the page can call on MainActivity. Each test calls start(),
 * sends JSON calls through Page and compares the answer strings exactly. Most answers take a
 * {status, message, data} shape, some are bare words such as success, fail, change, YES or
 * notInstalled, and some are null when the method gives no direct answer. Side effects are checked
 * through PreferenceManager, started intents, requested permissions, toasts, cookies and files on
 * disk. The helpers q, ok and call let the expected JSON be written with single quotes.
 */
package hk.com.fenvilin.custApp.dealh5call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;

import hk.com.fenvilin.custApp.Page;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.TestSupport;
import hk.com.fenvilin.custApp.activity.MainActivity;
import hk.com.fenvilin.custApp.activity.ShowWebUrlActivity;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.service.impl.ImageServiceImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The page's jsCallApp methods on MainActivity, as WebViewUtil computes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeMethodsTest {
    /**
     * The exact answer for parameters that are present but empty. A missing parameter instead
     * appends the JSON library's message, as in "入参错误：No value for value".
     */
    private static final String BAD_INPUT = q("{'status':'1','message':'入参错误','data':''}");

    /**
     * activity and page are null until start() sets them, so every test calls start() first, after
     * any fingerprint shadow setup.
     */
    private MainActivity activity;
    private Page page;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new Page(activity.findViewById(R.id.bridgeWebView));
        // Without this, the first-launch permission request would show up as the first result of
        // nextStarted().
        shadowOf(activity).clearNextStartedActivities(); // the first-launch notification permission request
    }

    /** JSON written with single quotes for readability. */
    private static String q(String json) {
        // Every single quote becomes a double quote, so values written this way cannot contain an
        // apostrophe.
        return json.replace('\'', '"');
    }

    private String call(String json) {
        return page.call(q(json));
    }

    private static String ok(String message, String data) {
        // Builds the status "0" shape. The malformed-call test also uses it, because those error
        // answers carry status "0".
        return q("{'status':'0','message':'" + message + "','data':'" + data + "'}");
    }

    private Intent nextStarted() {
        // Consumes the next started intent, or returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void insertQueryUpdateDeleteKey() {
        start();
        assertEquals(ok("插入成功", ""), call("{'method':'insertData','key':'k','value':'v1'}"));
        assertEquals("v1", call("{'method':'queryData','key':'k'}"));
        // updateData replaces the value that insertData stored.
        assertEquals(ok("修改成功", ""), call("{'method':'updateData','key':'k','value':'v2'}"));
        assertEquals("v2", call("{'method':'queryData','key':'k'}"));
        assertEquals(ok("删除成功", ""), call("{'method':'deleteData','key':'k'}"));
        assertEquals("", call("{'method':'queryData','key':'k'}"));
    }

    @Test
    public void dataMethodsRejectMissingKeyOrEmptyValue() {
        start();
        // A missing value is reported with the parser's message appended; an empty value gets the
        // plain BAD_INPUT.
        assertEquals(q("{'status':'1','message':'入参错误：No value for value','data':''}"),
                call("{'method':'insertData','key':'k'}"));
        assertEquals(BAD_INPUT, call("{'method':'insertData','key':'k','value':''}"));
        assertEquals(q("{'status':'1','message':'入参错误：No value for key','data':''}"),
                call("{'method':'updateData','value':'v'}"));
        assertEquals(BAD_INPUT, call("{'method':'updateData','key':'','value':'v'}"));
        // None of the rejected calls stored anything under k.
        assertEquals("", PreferenceManager.getString("k"));

        // A value is stored first, so the test can show that rejected deletes leave it in place.
        PreferenceManager.setString("k", "kept");
        assertEquals(q("{'status':'1','message':'入参错误：No value for key','data':''}"),
                call("{'method':'deleteData'}"));
        assertEquals(BAD_INPUT, call("{'method':'deleteData','key':''}"));
        assertEquals("kept", PreferenceManager.getString("k"));
        // queryData answers with the empty string when the key is missing or empty, not with an
        // error.
        assertEquals("", call("{'method':'queryData'}"));
        assertEquals("", call("{'method':'queryData','key':''}"));
    }

    @Test
    public void biometricWithoutFingerprint() {
        start();
        // A check on any target other than touchLogin fails.
        assertEquals("fail", call("{'method':'biometric','function':'check','target':'other'}"));
        // Without fingerprint hardware, login answers "change" and stores "none".
        assertEquals("change", call("{'method':'biometric','function':'login','target':'touchLogin','value':''}"));
        assertEquals("none", PreferenceManager.getString("touchLogin"));
        // Switching on without hardware answers "change", while switching off succeeds and stores
        // "off".
        assertEquals("change", call("{'method':'biometric','function':'switch','target':'touchLogin','value':'on'}"));
        assertEquals("success", call("{'method':'biometric','function':'switch','target':'touchLogin','value':'off'}"));
        assertEquals("off", PreferenceManager.getString("touchLogin"));
        // Check fails and resets the stored value to "none".
        assertEquals("fail", call("{'method':'biometric','function':'check','target':'touchLogin','value':''}"));
        assertEquals("none", PreferenceManager.getString("touchLogin"));
        // A call with no function answers "fail".
        assertEquals("fail", call("{'method':'biometric','target':'touchLogin','value':''}"));
    }

    @Test
    public void biometricWithEnrolledFingerprint() {
        // Hardware and an enrolled fingerprint are set on the shadow before start().
        ShadowFingerprintManager fingerprint = Shadow.extract(TestSupport.app().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setHasEnrolledFingerprints(true);
        start();
        PreferenceManager.setString("touchLogin", "none");
        // With a fingerprint available, check succeeds and turns "none" into "off".
        assertEquals("success", call("{'method':'biometric','function':'check','target':'touchLogin','value':''}"));
        assertEquals("off", PreferenceManager.getString("touchLogin"));

        // callLater sends the call without waiting. page.answer stays null until authentication
        // succeeds, and a failed attempt produces no answer.
        String login = page.callLater(q("{'method':'biometric','function':'login','target':'touchLogin','value':''}"));
        Page.idle();
        fingerprint.authenticationFails();
        Page.idle();
        assertNull(page.answer(login));
        fingerprint.authenticationSucceeds();
        Page.idle();
        assertEquals("success", page.answer(login));
        // A successful login leaves the stored value unchanged.
        assertEquals("off", PreferenceManager.getString("touchLogin"));

        // Switching on waits for a successful authentication and only then stores "on".
        String on = page.callLater(q("{'method':'biometric','function':'switch','target':'touchLogin','value':'on'}"));
        Page.idle();
        assertNull(page.answer(on));
        fingerprint.authenticationSucceeds();
        Page.idle();
        assertEquals("success", page.answer(on));
        assertEquals("on", PreferenceManager.getString("touchLogin"));
    }

    @Test
    public void machineInfoAndSysIdCarryTheDeviceId() throws Exception {
        start();
        JSONObject info = new JSONObject(call("{'method':'getMachineInfo'}"));
        String id = info.getString("machineId");
        // In the test environment the id equals the UUID kept under "uuid".
        assertEquals("no IMEI, SIM or real MAC: the stored UUID", PreferenceManager.getString("uuid"), id);
        assertEquals("en", info.getString("currentLanguage"));
        // getSysId returns the same id in the data field of a success answer.
        assertEquals(ok("获得机器码成功", id), call("{'method':'getSysId'}"));
    }

    @Test
    public void changeAppColorSetsStatusBarTextFlag() {
        start();
        View decor = activity.getWindow().getDecorView();
        assertEquals(ok("修改成功", ""), call("{'method':'changeAppColor','color':'black'}"));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(ok("修改成功", ""), call("{'method':'changeAppColor','color':'white'}"));
        // Only the light-status-bar bit is compared, so other system UI flags do not affect the
        // test.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(BAD_INPUT, call("{'method':'changeAppColor'}"));
    }

    @Test
    public void openHtmlScreensAndExternalUrl() {
        start();
        // openHtml starts ShowWebUrlActivity with a SkipBean under "skipurl" that carries the
        // name, URL, htmlType and a "white" top color.
        assertEquals(ok("打开html成功", ""), call("{'method':'openHtml','htmlName':'Terms','htmlUrl':'https://example.com/t','htmlType':'video'}"));
        Intent white = nextStarted();
        assertEquals(ShowWebUrlActivity.class.getName(), white.getComponent().getClassName());
        SkipBean bean = white.getParcelableExtra("skipurl");
        assertEquals("Terms", bean.getSkipName());
        assertEquals("https://example.com/t", bean.getSkipUrl());
        assertEquals("white", bean.getSkipTopColor());
        assertEquals("video", bean.getHtmlType());

        // openHtmlWhiteHead starts the same screen, but with a "black" top color.
        assertEquals(ok("打开html成功", ""), call("{'method':'openHtmlWhiteHead','htmlName':'N','htmlUrl':'https://example.com/n','htmlType':''}"));
        Intent black = nextStarted();
        assertEquals(ShowWebUrlActivity.class.getName(), black.getComponent().getClassName());
        assertEquals("black", black.<SkipBean>getParcelableExtra("skipurl").getSkipTopColor());

        // openUrl hands the address to any viewer through ACTION_VIEW.
        assertEquals(ok("打开html成功", ""), call("{'method':'openUrl','url':'https://example.com/x'}"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/x"), view.getData());
    }

    @Test
    public void dailNeedsCallPhonePermission() {
        start();
        // Without CALL_PHONE, dail answers null, requests that permission and starts nothing.
        assertNull(call("{'method':'dail','number':'12345678'}"));
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(nextStarted());

        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the number is trimmed into a tel: URI for ACTION_DIAL.
        assertEquals(ok("Dail phone success!", ""), call("{'method':'dail','number':' 12345678 '}"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:12345678"), dial.getData());
    }

    @Test
    public void sendEmailAndNotificationSettings() {
        start();
        // sendEmail opens a mailto: SENDTO intent and answers "success".
        assertEquals("success", call("{'method':'sendEmail','to':'a@b.hk'}"));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:a@b.hk"), mail.getData());

        // notificationSwitch answers null and opens this app's notification settings, with the
        // package name passed as an extra.
        assertNull(call("{'method':'notificationSwitch'}"));
        Intent settings = nextStarted();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void externalAppOpenAndInstalledCheck() {
        start();
        // With no handler for the scheme, the answer is "notInstalled" and nothing starts.
        assertEquals("notInstalled", call("{'method':'openExternalApp','urlScheme':'otherapp://home'}"));
        assertNull(nextStarted());
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://home"));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.other.app";
        handler.activityInfo.name = "com.other.app.Main";
        // Registering a handler for exactly this VIEW intent lets the same call succeed and start
        // it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scheme, handler);
        assertEquals("success", call("{'method':'openExternalApp','urlScheme':'otherapp://home'}"));
        assertEquals(Uri.parse("otherapp://home"), nextStarted().getData());

        // The app's own package is reported as installed.
        assertEquals("YES", call("{'method':'checkAppInstalled','appPackageName':'" + activity.getPackageName() + "'}"));
        assertEquals("NO", call("{'method':'checkAppInstalled','appPackageName':'com.not.installed'}"));
        // A missing appPackageName gets a status "1" answer that names the field.
        assertEquals(q("{'status':'1','message':'入参错误：缺少appPackageName字段','data':''}"),
                call("{'method':'checkAppInstalled'}"));
    }

    @Test
    public void saveToAlbumWritesDecodedImage() throws Exception {
        start();
        // A short byte array rather than a full image, so the test shows the decoded bytes are
        // written to the file unchanged.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, -1, 42};
        assertNull(call("{'method':'saveToAlbum','image':'" + Base64.encodeToString(image, Base64.NO_WRAP)
                + "','successText':'saved','failText':'failed'}"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in the image folder.
        File[] saved = new File(ImageServiceImpl.getExternalImageDir()).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));

        // Data that is not valid base64 gives the caller's failText as a toast.
        call("{'method':'saveToAlbum','image':'not*base64!','successText':'saved','failText':'failed'}");
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsCookiesAndCacheFolder() throws Exception {
        start();
        // The cookie is set and read back first, so the later null read shows logout removed it.
        CookieManager.getInstance().setCookie("https://example.com", "session=1");
        assertEquals("session=1", CookieManager.getInstance().getCookie("https://example.com"));
        File cache = new File(WebViewUtil.getCacheDir());
        assertTrue(cache.mkdirs());
        assertTrue(new File(cache, "a.pdf").createNewFile());

        // logout answers null, clears cookies and deletes the whole WebViewUtil cache folder with
        // its files.
        assertNull(call("{'method':'logout'}"));
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
        assertFalse(cache.exists());
    }

    @Test
    public void malformedCallsGetErrorAnswerAndUnknownMethodNone() throws Exception {
        start();
        // Text that is not JSON still gets a JSON answer with status "0" and an error message,
        // unlike WebActivity's status "1".
        JSONObject notJson = new JSONObject(page.call("not json"));
        assertEquals("0", notJson.getString("status"));
        assertTrue(notJson.getString("message").startsWith("入参错误:"));
        assertEquals(ok("入参错误", ""), call("{'method':''}"));
        // A missing method is reported with the parser's message appended, in the status "0"
        // shape.
        assertEquals(ok("入参错误:No value for method", ""), call("{'key':'k'}"));
        // An unknown method name gives no answer (null).
        assertNull(call("{'method':'noSuchMethod'}"));
    }
}
