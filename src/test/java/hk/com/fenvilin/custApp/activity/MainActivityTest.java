/*
 * Checks MainActivity as the app starts it, by building it from an intent and reading what its
 * bridge web view receives and loads. start() sets up a fresh activity and rebinds the controller,
 * web view and Page fields; deliver() sends a further intent to that same activity and returns the
 * URL it then loads. Several checks depend on the order of lifecycle calls: pushes are forwarded
 * once for each intent, not once for each resume, and the SSL error count restarts on resume.
 * Static state in MainActivity and WebViewUtil is reset before each test, because Robolectric
 * keeps statics between tests.
 */
package hk.com.fenvilin.custApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hk.com.fenvilin.custApp.Page;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.TestSupport;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.dealh5call.WebViewUtil;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.utils.DeviceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** MainActivity as the app starts it — payload, pushes, deep links, SSL, back, buttons, root, debug page, photo result. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "file:///android_asset/www/index.html";

    /**
     * These four fields belong to the last start() call; a second start() in one test replaces all
     * of them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BridgeWebView webView;
    private Page page;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Clears the once-only SSL notice flag so each test can see the first notice fire.
        TestSupport.setStatic(MainActivity.class, "IS_SHOW_SSL_ERROR", false);
        // Clears this static before every test, so no test begins with a value set by another.
        TestSupport.setStatic(WebViewUtil.class, "mShareManager", null);
    }

    @Test
    public void startSendsDevicePayloadAndForwardsPushesOncePerIntent() throws Exception {
        // Carries all three kinds of push payload at once, each under its own extra key.
        start(new Intent().putExtra("extras", "{\"j\":1}").putExtra("crmmessage", "crm1").putExtra("fcmMessage", "fcm1"));
        assertEquals(HOME, loaded());
        List<String> payloads = page.received("appCallJs");
        // Exactly one device payload is sent, when the activity first comes up.
        assertEquals(1, payloads.size());
        JSONObject p = new JSONObject(payloads.get(0));
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        assertEquals(DeviceHelper.getDeviceID(main), p.getString("machineId"));
        assertEquals("none", p.getString("touchLogin"));  // no fingerprint hardware
        assertEquals("android", p.getString("phoneType"));
        assertEquals(android.os.Build.BRAND + android.os.Build.MODEL, p.getString("machineType"));
        assertEquals(dm.widthPixels + "X" + dm.heightPixels, p.getString("screenSize"));
        // The expected system version is fixed to the SDK level this test runs under, so it
        // changes if the test SDK changes.
        assertEquals("35", p.getString("systemVersion"));
        assertPushes("{\"j\":1}", "crm1", "fcm1");

        // A resume without a new intent must not forward the same pushes again: each list still
        // holds one entry.
        controller.pause().resume();
        assertPushes("{\"j\":1}", "crm1", "fcm1");

        // The new intent has no crm extra, so the crm list must stay at one entry while the other
        // two lists grow to two.
        controller.pause().newIntent(new Intent().putExtra("extras", "j2").putExtra("fcmMessage", "fcm2")).resume();
        assertEquals(Arrays.asList("{\"j\":1}", "j2"), page.received("appCallJsForJpush"));
        assertEquals(Arrays.asList("crm1"), page.received("appCallJsForCrm"));
        assertEquals(Arrays.asList("fcm1", "fcm2"), page.received("appCallJsForFirebase"));
    }

    @Test
    public void loadedPageAsksForLocationOnce() {
        start(new Intent());
        // A progress of 100 marks the page as loaded, which is what triggers the location request.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // The second full load leaves the very same request object in place, which proves no
        // second request was made.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void payloadTouchLoginFollowsStoredStateWhenFingerprintsAreEnrolled() throws Exception {
        FingerprintManager fingerprints = (FingerprintManager) TestSupport.app().getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        // With hardware present and one enrolled fingerprint, the payload reports the stored state
        // instead of "none".
        shadow.setDefaultFingerprints(1);
        PreferenceManager.setString("touchLogin", "on");
        start(new Intent());
        assertEquals("on", new JSONObject(page.received("appCallJs").get(0)).getString("touchLogin"));

        // A stored "none" while fingerprints are enrolled is reported as "off" and also written
        // back as "off", as the next two asserts show.
        PreferenceManager.setString("touchLogin", "none");
        start(new Intent());
        assertEquals("off", new JSONObject(page.received("appCallJs").get(0)).getString("touchLogin"));
        assertEquals("off", PreferenceManager.getString("touchLogin"));
    }

    @Test
    public void deepLinksAndExtrasLoadTheRoutesTheCodeBuilds() {
        // For the custom scheme the host is dropped, and the path and query become the route after
        // the hash.
        start(view("hk.com.fenvilin.custapp://x/policy/detail?id=1"));
        assertEquals(HOME + "#/policy/detail?id=1", loaded());
        // upper-case custom scheme: still the custom-scheme route
        assertEquals(HOME + "#/blankPage", deliver(view("HK.COM.FENVILIN.CUSTAPP3://x")));
        // an https link to the app's own server reaches MainActivity through the manifest's filter
        Intent link = view("https://env3.example/CUSAPP/#/policy/detail?id=2");
        // Only one of the two https hosts is declared in the manifest's filter, so only that host
        // resolves to MainActivity and the other resolves to nothing.
        assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertNull(main.getPackageManager().resolveActivity(view("https://m.example.com/CUSAPP/#/policy/detail?id=2"), 0));
        assertEquals(HOME + "#/policy/detail?id=2", deliver(link));
        // fragment without its own query: the link's query is kept
        assertEquals(HOME + "#/list?from=mail", deliver(view("https://m.example.com/CUSAPP/?from=mail#/list")));
        assertEquals(HOME + "#/blankPage?from=mail", deliver(view("https://m.example.com/app/CUSAPP/?from=mail")));
        // a plain path without a fragment is the route
        assertEquals(HOME + "#/policy/detail?id=3", deliver(view("https://m.example.com/CUSAPP/policy/detail?id=3")));
        // Extras are URL-encoded into the query: the space becomes %20 and the ampersand %26, so
        // the value a b&c arrives as a%20b%26c.
        assertEquals(HOME + "#/blankPage?code=a%20b%26c&code_verifier=v1",
                deliver(new Intent().putExtra("code", "a b&c").putExtra("code_verifier", "v1")));
        assertEquals(HOME + "#/blankPage?code=c2", deliver(new Intent().putExtra("code", "c2")));
        SkipBean skip = new SkipBean();
        skip.setSkipUrl("#/policy/list");
        // A SkipBean's URL already starts with the hash, and it is appended to the home page
        // unchanged.
        assertEquals(HOME + "#/policy/list", deliver(new Intent().putExtra("skipurl", skip)));
    }

    @Test
    public void sslErrorsNotifyThePageAndCancel() {
        start(new Intent());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The Handler subclass only records cancel(), so the test sees that the load was refused.
        Handler untrusted = new Handler();
        client.onReceivedSslError(webView, untrusted, sslError(SslError.SSL_UNTRUSTED));
        assertTrue(untrusted.cancelled);
        assertEquals(Arrays.asList("SSLError"), page.received("appCallJsForSSLError"));
        // the notice is shown once: a later untrusted error is only cancelled
        Handler again = new Handler();
        client.onReceivedSslError(webView, again, sslError(SslError.SSL_UNTRUSTED));
        assertTrue(again.cancelled);
        assertEquals(1, page.received("appCallJsForSSLError").size());

        // other counted errors notify on the fourth within one resume
        TestSupport.setStatic(MainActivity.class, "IS_SHOW_SSL_ERROR", false);
        controller.pause().resume();
        for (int i = 0; i < 3; i++) {
            client.onReceivedSslError(webView, new Handler(), sslError(SslError.SSL_EXPIRED));
        }
        assertEquals(1, page.received("appCallJsForSSLError").size());
        // The fourth counted error in the same resume is the one that notifies the page, which
        // brings the list to two.
        client.onReceivedSslError(webView, new Handler(), sslError(SslError.SSL_EXPIRED));
        assertEquals(2, page.received("appCallJsForSSLError").size());
    }

    @Test
    public void backStepsThroughHistoryAndExitsOnSecondPressOnHomeRoute() {
        start(new Intent());
        // the page's router moves to its home route, then to a detail route
        shadowOf(webView).pushEntryToHistory(HOME + "#/");
        shadowOf(webView).pushEntryToHistory(HOME + "#/policy/detail");
        // true means the key was consumed; the first press goes back one entry, to the home route.
        assertTrue(back());
        assertEquals(HOME + "#/", webView.getUrl());
        assertFalse(main.isFinishing());

        assertTrue(back());
        // On the home route the first press only shows this toast and stays on the page.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertEquals(HOME + "#/", webView.getUrl());
        assertFalse(main.isFinishing());
        // The second press on the home route finishes the activity.
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void messageCentreButtonLoadsTheMessageCentreRoute() {
        start(new Intent());
        main.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The button starts MainActivity itself. Delivering that intent to the running activity
        // must load the message-centre route.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOME + "#/messageCenter", deliver(next));
    }

    @Test
    public void rootedDeviceFinishesWithWarning() {
        ShadowBuild.setTags("release-keys,test-keys");  // Robolectric resets Build after the test
        start(new Intent());
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.root_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugBuildLoadsStoredH5UrlOrBundledPage() {
        TestSupport.setDebug(true);
        try {
            // In a debuggable build the stored address is loaded in place of the bundled page.
            PreferenceManager.setString("h5_url", "file:///sdcard/h5/dist/index.html");
            start(new Intent());
            assertEquals("file:///sdcard/h5/dist/index.html", loaded());
            // An empty stored address falls back to the bundled page.
            PreferenceManager.setString("h5_url", "");
            start(new Intent());
            assertEquals(HOME, loaded());
        } finally {
            // Restores the flag even on failure, because later tests share the same
            // ApplicationInfo.
            TestSupport.setDebug(false);
        }
    }

    @Test
    public void pickedPhotoReachesThePageAsJpegDataUrl() throws Exception {
        start(new Intent());
        assertPhotoReachesPage();
    }

    @Test
    public void pickedPhotoReachesThePageAfterAnEmailShare() throws Exception {
        start(new Intent());
        // Runs a share through the bridge first, so the email path must not stop a later photo
        // pick from reaching the page.
        page.call("{\"method\":\"share\",\"contentURL\":\"https://m.example.com/a\",\"contentTitle\":\"t\",\"imageURL\":\"\","
                + "\"contentDescription\":\"d\",\"wechatTitle\":\"w\",\"momentsTitle\":\"m\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_email).performClick();
        // The email button leaves the app through an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        assertPhotoReachesPage();
    }

    private void assertPhotoReachesPage() throws Exception {
        // callLater sends the call and returns an id for collecting its answer later; idle runs
        // the handler that starts the picker.
        String id = page.callLater("{\"method\":\"openPhoto\",\"number\":\"1\"}");
        Page.idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8738, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // The default passed here is true, so false proves the intent sets the extra to false and
        // asks for a single image.
        assertFalse(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 PNG is written and registered under a content URI, so the activity can read
        // real image bytes from the result.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://hk.test.photos/picked/1");
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));

        String answer = null;
        // The answer is produced off the main thread, so the test polls every 20 ms for up to
        // 10_000_000_000 ns, that is 10 seconds, idling the looper on each round.
        for (long end = System.nanoTime() + 10_000_000_000L; answer == null && System.nanoTime() < end; ) {
            Thread.sleep(20);
            Page.idle();
            answer = page.answer(id);
        }
        assertNotNull("no photo answer", answer);
        JSONArray photos = new JSONArray(answer);
        assertEquals(1, photos.length());
        String dataUrl = photos.getString(0);
        assertTrue(dataUrl, dataUrl.startsWith("data:image/jpeg;base64,"));
        // The base64 data starts right after the first comma of the data URL.
        byte[] jpeg = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));  // JPEG start-of-image
    }

    private void start(Intent intent) {
        // setup() runs create, start and resume, so the web view has already loaded its first
        // page.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        webView = main.findViewById(R.id.bridgeWebView);
        page = new Page(webView);
    }

    /** Delivers a new intent to the running (singleTask) activity; returns the URL loaded then. */
    private String deliver(Intent intent) {
        // The activity is paused before the new intent and resumed after it, as the platform does
        // for a singleTask activity; the route loads on that path.
        controller.pause().newIntent(intent).resume();
        return loaded();
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private boolean back() {
        // Returns onKeyDown's result, so callers can tell whether the press was consumed.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void assertPushes(String jpush, String crm, String fcm) {
        assertEquals(Arrays.asList(jpush), page.received("appCallJsForJpush"));
        assertEquals(Arrays.asList(crm), page.received("appCallJsForCrm"));
        assertEquals(Arrays.asList(fcm), page.received("appCallJsForFirebase"));
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static SslError sslError(int type) {
        // The error needs a certificate and a URL to be built; the tests only look at its type.
        return new SslError(type, new SslCertificate("m.example.com", "test ca", "20200101", "20300101"), "https://m.example.com/");
    }

    private static class Handler extends SslErrorHandler {
        boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
