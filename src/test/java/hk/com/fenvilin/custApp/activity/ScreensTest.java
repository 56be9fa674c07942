/*
 * Robolectric tests that drive the app's screens and check what they start, the toasts they show,
 * the values they store and the URLs their web views load. The screens covered are the splash
 * guide pager, the debug splash that unzips a local page package, FirstActivity's buttons and
 * drawer, WebActivity and its JS bridge, SettingActivity's custom address, the bridge-call
 * notification, the PDF viewer and the image compressor. Each test runs after TestSupport.reset().
 * Tests that need debug mode or a stored flag set it after that reset and before building the
 * activity. The helpers at the bottom build activities, send key events straight to onKeyDown, and
 * step the main looper (directly or through Page.idle) so posted and delayed work runs.
 */
package hk.com.fenvilin.custApp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hk.com.fenvilin.custApp.BuildConfig;
import hk.com.fenvilin.custApp.Page;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.StartTest;
import hk.com.fenvilin.custApp.TestSupport;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/** The guide and debug splash, WebActivity, FirstActivity, SettingActivity and the small screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The asset page that WebActivity and MainActivity load when no custom or h5 address is
     * stored. Routes are appended as a fragment, so "#/product" loads BUNDLED + "#/product".
     */
    private static final String BUNDLED = "file:///android_asset/www/index.html";

    @Before
    public void setUp() {
        // Runs before every test, so tests that need debug mode or stored flags set them after
        // this call.
        TestSupport.reset();
    }

    // ---- guide and debug splash ----

    @Test
    public void guidePagesFollowNetAndOpenShowsOnlyOnLastPage() {
        SplashActivity splash = launch();
        ViewPager pager = splash.findViewById(R.id.vp_pager);
        View open = splash.findViewById(R.id.tv_open);
        // The image prefix depends on BuildConfig.NET: 2 gives guide_pro_0, 1 or 4 give
        // guide_pre_0, and any other value gives guide_0. For example, with NET 0, page i=0
        // expects the mipmap named guide_01.
        String prefix = BuildConfig.NET == 2 ? "guide_pro_0" : BuildConfig.NET == 1 || BuildConfig.NET == 4 ? "guide_pre_0" : "guide_0";
        // The guide screen hides the skip control.
        assertEquals(View.GONE, splash.findViewById(R.id.tv_skip).getVisibility());
        // There are four guide pages, and the open control is visible only on index 3.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            Page.idle();
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, open.getVisibility());
            // Each page fragment's root view is an ImageView. Its drawable's source resource id is
            // compared with the id looked up by name in the app package.
            ImageView image = (ImageView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            int expected = splash.getResources().getIdentifier(prefix + (i + 1), "mipmap", splash.getPackageName());
            assertEquals(expected, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // This is checked without idling the looper, so moving back from the last page must hide
        // the open control during setCurrentItem itself.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, open.getVisibility());
    }

    @Test
    public void debugSplashUnzipsPackageIntoH5UrlThatMainActivityLoads() throws Exception {
        TestSupport.setDebug(true);
        // With the guide marked as seen, the debug splash shows its input and buttons instead of
        // the pager.
        PreferenceManager.setBoolean(ConfigName.IS_GUID, true);
        SplashActivity splash = launch();
        for (int id : new int[]{R.id.input_tv, R.id.btn_ok, R.id.btn_push}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        // Three idle seconds start nothing, so the debug splash only leaves when a button is
        // pressed, unlike the two-second jump after btn_push.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("debug splash waits for a button", shadowOf(splash).peekNextStartedActivity());

        zip("pkg", "pkg/index.html");
        Intent next = unzip(splash, "pkg");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        String h5 = PreferenceManager.getString("h5_url");
        assertEquals("file://" + temp() + "/pkg/index.html#/", h5);
        assertTrue(new File(temp(), "pkg/index.html").isFile());
        // MainActivity, built from the intent the splash started, loads exactly the stored h5_url.
        assertEquals(h5, page(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
    }

    @Test
    public void debugSplashUnzipFailuresReportAndStillJump() throws Exception {
        TestSupport.setDebug(true);
        PreferenceManager.setBoolean(ConfigName.IS_GUID, true);
        // no zip
        unzip(launch(), "missing");
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getString("h5_url"));
        // an entry that would land outside the target folder
        zip("evil", "../evil.txt");
        unzip(launch(), "evil");
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "evil.txt").exists());
        // a package without its own folder: the page is at the top; an earlier package is cleared first
        assertTrue(new File(temp(), "old").mkdirs());
        zip("flat", "index.html");
        unzip(launch(), "flat");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // With no top folder in the package, the page is found at temp()'s root.
        assertEquals("file://" + temp() + "/index.html#/", PreferenceManager.getString("h5_url"));
        assertFalse(new File(temp(), "old").exists());
    }

    @Test
    public void debugSplashPushButtonJumpsAfterTwoSeconds() {
        TestSupport.setDebug(true);
        PreferenceManager.setBoolean(ConfigName.IS_GUID, true);
        SplashActivity splash = launch();
        splash.findViewById(R.id.btn_push).performClick();
        assertEquals("静等两秒", ShadowToast.getTextOfLatestToast());
        // After 1900 ms nothing has started, and after a further 200 ms (2100 ms in total)
        // MainActivity has, which bounds the delay between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over to MainActivity.
        assertTrue(splash.isFinishing());
        // no h5_url stored: the debug MainActivity falls back to the bundled page
        assertEquals(BUNDLED, page(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
    }

    // ---- FirstActivity ----

    @Test
    public void firstActivityButtonsAndDrawerRowsOpenWebActivityOnTheirRoutes() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // routes[i] pairs with buttons[i] and with drawer row i. The same five routes are checked
        // once through the buttons and once through the rows.
        String[] routes = {"#/product", "#/aboutFT", "#/hotSpread", "#/contactUs", "#/login"};
        int[] buttons = {R.id.btn_first, R.id.btn_second, R.id.btn_third, R.id.btn_forth, R.id.btn_fifth};
        for (int i = 0; i < 5; i++) {
            // Each click is read back through webUrl, which consumes that started intent, so the
            // next iteration sees only its own launch.
            first.findViewById(buttons[i]).performClick();
            assertEquals(routes[i], webUrl(first));
        }
        DrawerLayout drawer = first.findViewById(R.id.drawerLayout);
        View side = first.findViewById(R.id.btn_side);
        side.performClick();
        // The drawer slides in over frames, so it is only reported open after settle has run them.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        RecyclerView rows = first.findViewById(R.id.sideRecyclerView);
        // An explicit measure and layout at 480x1600 makes the RecyclerView create its row views.
        // Without this pass, getChildCount would not reflect the rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        assertEquals(5, rows.getChildCount());
        // The first row's label matches the first route's screen.
        assertEquals("產品", ((TextView) rows.getChildAt(0)).getText().toString());
        for (int i = 0; i < 5; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(routes[i], webUrl(first));
        }
        // The same side button toggles, so a second tap closes the open drawer.
        side.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // only back asks to exit; a volume key does its own job
        assertFalse(volumeDown(first));
        // Volume down is not consumed (false) and raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Back is consumed (true) and asks the user to press again before exiting.
        assertTrue(back(first));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    // ---- WebActivity ----

    @Test
    public void webActivityLoadsRouteAndAnswersItsBridge() throws Exception {
        WebActivity web = web("#/product");
        BridgeWebView view = web.findViewById(R.id.bridgeWebView);
        // WebActivity loads its route appended to the bundled page.
        assertEquals(BUNDLED + "#/product", page(web));
        // Answers from page.call are JSON with a status field ("0" success, "1" rejection), except
        // queryData, which returns the stored value itself.
        Page page = new Page(view);
        assertEquals("0", status(page.call("{\"method\":\"insertData\",\"key\":\"k\",\"value\":\"v\"}")));
        assertEquals("v", page.call("{\"method\":\"queryData\",\"key\":\"k\"}"));
        assertEquals("0", status(page.call("{\"method\":\"deleteData\",\"key\":\"k\"}")));
        // After deleteData, queryData gives the empty string, not an error.
        assertEquals("", page.call("{\"method\":\"queryData\",\"key\":\"k\"}"));
        // "black" sets the light-status-bar flag and "white" clears it; lightStatusBar reads that
        // flag from the decor view.
        assertEquals("0", status(page.call("{\"method\":\"changeAppColor\",\"color\":\"black\"}")));
        assertTrue(lightStatusBar(web));
        assertEquals("0", status(page.call("{\"method\":\"changeAppColor\",\"color\":\"white\"}")));
        assertFalse(lightStatusBar(web));
        // WebActivity's bridge answers an unknown method with status "1", while MainActivity's
        // bridge answers one with null (see BridgeMethodsTest).
        assertEquals("1", status(page.call("{\"method\":\"nope\"}")));
        // toPage starts MainActivity and finishes WebActivity.
        page.call("{\"method\":\"toPage\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void webBridgeRejectsBadInputWithStatusOne() throws Exception {
        Page page = new Page(web("#/").findViewById(R.id.bridgeWebView));
        // Status "1" is returned for each of these: text that is not JSON, an empty method, a
        // missing value, an empty value and a missing color.
        assertEquals("1", status(page.call("not json")));
        assertEquals("1", status(page.call("{\"method\":\"\"}")));
        assertEquals("1", status(page.call("{\"method\":\"insertData\",\"key\":\"k\"}")));
        assertEquals("1", status(page.call("{\"method\":\"insertData\",\"key\":\"k\",\"value\":\"\"}")));
        assertEquals("1", status(page.call("{\"method\":\"changeAppColor\"}")));
        // Neither rejected insertData stored anything under k.
        assertEquals("", page.call("{\"method\":\"queryData\",\"key\":\"k\"}"));
    }

    @Test
    public void webSettingButtonGreetsPageAndOpensImagePicker() {
        WebActivity web = web("#/");
        Page page = new Page(web.findViewById(R.id.bridgeWebView));
        // One tap both sends a greeting to the page's appCallJs handler and starts the image
        // picker for a result.
        web.findViewById(R.id.tv_setting).performClick();
        Page.idle();
        assertEquals(Arrays.asList("你好，世界~~~~~~~~"), page.received("appCallJs"));
        ShadowActivity.IntentForResult picker = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // WebActivity's picker allows several images, while LuBanTest's picker asks for one.
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The request code the picker launch is expected to use.
        assertEquals(0x2222, picker.requestCode);
    }

    @Test
    public void webBackAsksThenExitsOnHomeFinishesOnSectionsStepsBackElsewhere() {
        // On the home route "#/", the first back is consumed with a toast and leaves the screen
        // open. The second back finishes it.
        WebActivity home = web("#/");
        assertFalse(volumeDown(home));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(back(home));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());

        // A top section route such as "#/aboutFT" finishes on its first back, with no toast step.
        WebActivity about = web("#/aboutFT");
        back(about);
        assertTrue(about.isFinishing());

        WebActivity deeper = web("#/product/detail");
        WebView view = deeper.findViewById(R.id.bridgeWebView);
        // On other routes with web history, back goes back inside the WebView once and keeps the
        // screen open.
        shadowOf(view).setCanGoBack(true);
        assertTrue(back(deeper));
        assertFalse(deeper.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // no history left: back leaves the screen
        shadowOf(view).setCanGoBack(false);
        // With no history left on a deeper route, back finishes the screen.
        back(deeper);
        assertTrue(deeper.isFinishing());
    }

    // ---- SettingActivity (and the address WebActivity then uses) ----

    @Test
    public void settingSavesShowsAndRestoresTheDebugAddress() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With nothing stored, the screen reports the default address.
        assertTrue(text(setting, R.id.tv_url).contains("当前调试地址：默认"));
        ((EditText) setting.findViewById(R.id.et_custom)).setText(" http://10.0.0.2:8080/ ");
        // Save stores the typed address with its surrounding spaces trimmed.
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals("http://10.0.0.2:8080/", PreferenceManager.getString(ConfigName.CUSTOM_URL));
        // A fresh SettingActivity reads the stored address back into its label.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(text(setting, R.id.tv_url).contains("当前调试地址：http://10.0.0.2:8080/"));
        assertEquals("http://10.0.0.2:8080/#/login", page(web("#/login")));

        // Recover stores the empty string, which sends both the label and WebActivity back to
        // their defaults.
        setting.findViewById(R.id.btn_recover).performClick();
        assertEquals("", PreferenceManager.getString(ConfigName.CUSTOM_URL));
        assertTrue(text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tv_url).contains("当前调试地址：默认"));
        assertEquals(BUNDLED + "#/login", page(web("#/login")));
    }

    // ---- small screens ----

    @Test
    public void bridgeCallNotificationOpensScreenShowingTheCallInDebugBuildsOnly() {
        // In the first part the debug flag is not set, so no notification should be posted.
        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        String call = "{\"method\":\"queryData\",\"key\":\"k\"}";
        // A bridge call on a non-debug MainActivity posts nothing.
        new Page(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bridgeWebView)).call(call);
        assertEquals(0, shadowOf(nm).size());

        TestSupport.setDebug(true);
        // With debug on, the same call posts exactly one notification.
        new Page(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bridgeWebView)).call(call);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's content intent is replayed to open the screen it targets.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        H5CallAppShowNotificationActivity shown = Robolectric.buildActivity(H5CallAppShowNotificationActivity.class, open).setup().get();
        // The shown text is a timestamp (year, month, day, then time), two spaces, a label, two
        // spaces, then the call. \Q...\E makes the JSON's braces and quotes match literally
        // instead of as regex syntax.
        assertTrue(text(shown, R.id.showText_tv).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d  P0_H5调用原生  \\Q" + call + "\\E"));
    }

    @Test
    public void openPdfForeignLoadsTheViewerForItsPdf() {
        SkipBean bean = new SkipBean();
        // The URL has a space and a query string, so the test checks that every reserved character
        // is encoded.
        bean.setSkipUrl("https://host/CUSAPP/pdf/a b.pdf?x=1&y=2");
        Intent intent = new Intent(TestSupport.app(), OpenPdfForeignActivity.class).putExtra("skipurl", bean);
        OpenPdfForeignActivity pdf = Robolectric.buildActivity(OpenPdfForeignActivity.class, intent).setup().get();
        WebView view = pdf.findViewById(R.id.pdfWebView);
        // The whole PDF address is percent-encoded as the viewer's url parameter: ':' becomes %3A,
        // '/' becomes %2F, the space %20, '=' %3D and '&' %26.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fhost%2FCUSAPP%2Fpdf%2Fa%20b.pdf%3Fx%3D1%26y%3D2",
                shadowOf(view).getLastLoadedUrl());
        // links stay in the same view
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://host/next"));
        // shouldOverrideUrlLoading returns true and loads the link itself, so navigation stays in
        // the same WebView.
        assertEquals("https://host/next", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void luBanCompressesThePickedImage() throws Exception {
        LuBanTest luban = Robolectric.buildActivity(LuBanTest.class).setup().get();
        ShadowActivity.IntentForResult picker = pick(luban);
        // This picker asks for a single image.
        assertFalse(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        File png = new File(luban.getCacheDir(), "picked.png");
        // A 2600x100 image of random pixels gives a PNG that compresses poorly. The output must
        // therefore be smaller than the input, and 2600 is wide enough to test scaling down to at
        // most 1280.
        BufferedImage image = new BufferedImage(2600, 100, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 2600; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", png);
        // The picked paths come back as a string list under "select_result".
        Intent result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(png.getPath())));
        shadowOf(luban).receiveResult(picker.intent, Activity.RESULT_OK, result);

        File dir = new File(luban.getCacheDir(), "luban");
        long end = System.currentTimeMillis() + 10_000;
        // Compression runs off the main thread. The loop polls for up to 10 s, idling the looper
        // so results are delivered, until the "TAG" log line appears.
        while (ShadowLog.getLogsForTag("TAG").isEmpty() && System.currentTimeMillis() < end) {
            Page.idle();
            Thread.sleep(20);
        }
        // Ten more idle-and-sleep rounds run after the log line before the output folder is
        // listed.
        for (int i = 0; i < 10; i++) {
            Page.idle();
            Thread.sleep(20);
        }
        File[] out = dir.listFiles();
        assertNotNull(out);
        assertEquals(1, out.length);
        // The logged message ends with the compressed file's path, which must be the only file in
        // the luban folder.
        assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.endsWith(out[0].getPath()));
        assertTrue(out[0].length() > 0 && out[0].length() < png.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out[0].getPath(), bounds);
        // The width is read with inJustDecodeBounds, so only the header is decoded. A value of
        // 1280 or less shows the 2600-pixel input was scaled down.
        assertTrue(bounds.outWidth > 0 && bounds.outWidth <= 1280);

        // a file that cannot be compressed: the error is handled, not left to the global handler (a crash on a device)
        List<Throwable> uncaught = new ArrayList<>();
        // Any RxJava error that reaches the global handler is collected here instead of being
        // thrown.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        ShadowBitmapFactory.setAllowInvalidImageData(false);  // as on a device: a missing file decodes to nothing
        picker = pick(luban);
        result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(luban.getCacheDir() + "/gone.png")));
        shadowOf(luban).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // This gives the failing compression about a second to run and report.
        for (int i = 0; i < 50; i++) {
            Page.idle();
            Thread.sleep(20);
        }
        // The plugins are reset before asserting, so a failed assertion cannot leave the
        // collecting handler installed for later tests.
        RxJavaPlugins.reset();
        // An empty list means the missing file's error was handled inside the chain.
        assertEquals(List.of(), uncaught);
    }

    // ---- helpers ----

    private static SplashActivity launch() {
        return StartTest.launch();
    }

    private static String temp() {
        // The folder the debug splash unpacks into, and the base of the h5_url it stores.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/myloadingurl_p10";
    }

    /** Writes a package to where the debug splash looks for it; each entry holds a small page. */
    private static void zip(String name, String... entries) throws Exception {
        // A fixed download folder under external storage, where the splash finds the package by
        // the typed name plus ".zip".
        File file = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download/" + name + ".zip");
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                // Every entry gets the same small HTML body, so only entry names differ between
                // packages.
                zip.write("<html><body>H5</body></html>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    /** Types the name, taps "ok", waits for the unzip thread; returns the MainActivity intent the splash started. */
    private static Intent unzip(SplashActivity splash, String name) throws InterruptedException {
        ((EditText) splash.findViewById(R.id.input_tv)).setText(name);
        // Unzipping runs on its own thread after the tap, so a started activity is not available
        // at once.
        splash.findViewById(R.id.btn_ok).performClick();
        // The loop polls for up to 5 s, sleeping and then idling so the thread's posted callbacks
        // run on the main looper.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Page.idle();
        }
        // The next started intent is consumed. The helper asserts that MainActivity started and
        // the splash finished on both success and failure.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    /** Runs the drawer's slide frame by frame (what drawing does on a device). */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames advance about 960 ms of the drawer's slide, calling computeScroll as
        // drawing would.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static WebActivity web(String route) {
        // The route goes in the "webUrl" extra, the same extra webUrl() reads from FirstActivity's
        // launches.
        Intent intent = new Intent(TestSupport.app(), WebActivity.class).putExtra("webUrl", route);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static boolean back(Activity activity) {
        // The call goes straight to onKeyDown, and the result says whether the screen consumed the
        // key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static ShadowActivity.IntentForResult pick(LuBanTest luban) {
        // Tapping iv starts the picker, which is read back as an activity-for-result launch.
        luban.findViewById(R.id.iv).performClick();
        return shadowOf(luban).getNextStartedActivityForResult();
    }

    private static boolean volumeDown(Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    private static String webUrl(Activity from) {
        // The next started intent is consumed, so successive calls return successive launches in
        // order. The helper also asserts that each launch targets WebActivity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("webUrl");
    }

    private static String page(Activity activity) {
        // Both MainActivity and WebActivity use the bridgeWebView id, so this reads the last URL
        // either one loaded.
        return shadowOf((WebView) activity.findViewById(R.id.bridgeWebView)).getLastLoadedUrl();
    }

    private static String status(String answer) throws Exception {
        // A JSONException is thrown if the answer is not JSON.
        return new JSONObject(answer).getString("status");
    }

    private static boolean lightStatusBar(Activity activity) {
        // This is true when the light-status-bar bit is set in the decor view's system UI flags.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
