/*
 * Robolectric tests of the sheet that a share bridge call opens in MainActivity: each test queues
 * a call with callLater, idles, takes the latest dialog and clicks a button, then checks the
 * intent that button started. Email and WhatsApp leave as plain intents; WeChat requests are
 * rebuilt from the intent its SDK starts, which happens only once a WeChat package with the
 * expected signature is installed. Facebook starts an activity for result, and feeding a result
 * back through receiveResult makes the app answer the pending call. Thumbnail images are served by
 * a local AppServer over a temp directory, which tearDown stops.
 */
package hk.com.fenvilin.custApp.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import hk.com.fenvilin.custApp.Page;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.TestSupport;
import hk.com.fenvilin.custApp.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.AppServer;

/** The share sheet that the page's `share` call opens, each button, and the Facebook result back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    /**
     * Share link used in every request and expected verbatim in the email, WhatsApp, WeChat and
     * Facebook output.
     */
    private static final String URL = "https://example.org/policy?id=7";
    private MainActivity main;
    private Page page;
    /**
     * Set only by tests that serve an image file; tearDown stops it when present.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // granted at install on a device; Facebook's web dialog checks it
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.INTERNET);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new Page((BridgeWebView) main.findViewById(R.id.bridgeWebView));
        // Draining here means later getNextStartedActivity calls return only what sharing starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own requests (notification permission)
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void eachButtonSharesAsItsTypeSaysAndFacebookAnswersThePage() throws Exception {
        // Without this the WeChat SDK starts no intent and weChatRequest would time out.
        installWeChat();
        Dialog sheet = share(page.callLater(json(thumbnailUrl())));
        click(sheet, R.id.btn_email);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the description followed directly by the URL, with no separator.
        assertEquals("Desc" + URL, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue("the sheet stays behind the mail app", sheet.isShowing());
        // no mail app on the device: nothing opens, the app goes on
        shadowOf(TestSupport.app()).checkActivities(true);
        click(sheet, R.id.btn_email);
        shadowOf(TestSupport.app()).checkActivities(false);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Unlike email, the WeChat button closes the sheet.
        click(sheet, R.id.btn_sharewechat);
        assertFalse(sheet.isShowing());
        SendMessageToWX.Req chat = weChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("Title", chat.message.title);
        assertEquals("Desc", chat.message.description);
        assertEquals(URL, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        // The 200x300 image scaled to width 120 becomes 120x150 (300 * 120 / 200), and only its
        // top 120x120 square is sent.
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(chat.message.thumbData));
        assertEquals("thumbnail: top square of the 120x150 scaled image", 120, thumb.getWidth());
        assertEquals(120, thumb.getHeight());

        // The Moments button uses the timeline scene and still sends contentTitle; an empty
        // imageURL means no thumbData.
        click(share(page.callLater(json(""))), R.id.btn_sharepengyoouquan);
        SendMessageToWX.Req moments = weChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("Title", moments.message.title);
        assertNull("no image, no thumbnail", moments.message.thumbData);

        sheet = share(page.callLater(json("")));
        click(sheet, R.id.btn_whatsapp);
        Intent whatsApp = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("text/plain", whatsApp.getType());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // WhatsApp text is title, two spaces, description, one space, URL, sent to that package
        // only.
        assertEquals("Title  Desc " + URL, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sheet.isShowing());

        sheet = share(page.callLater(json("")));
        click(sheet, R.id.btn_cancel);
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The call id is kept so its answer can be looked up after Facebook's result arrives.
        String call = page.callLater(json(""));
        ShadowActivity.IntentForResult facebook = shareOnFacebook(call);
        Bundle args = facebook.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // The link and the description, sent as the quote, go to the share params.
        assertEquals(URL, args.getBundle("params").getString("link"));
        assertEquals("Desc", args.getBundle("params").getString("quote"));
        assertNull("no answer before Facebook's", page.answer(call));
        // An OK result with an empty bundle and no error counts as success.
        shadowOf(main).receiveResult(facebook.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(facebook.intent, new Bundle(), null));
        assertEquals("{\"status\":\"0\",\"message\":\"分享成功\",\"data\":\"\"}", page.answer(call));
    }

    @Test
    public void weChatSharesGoOutWithoutThumbnailWhenTheImageUrlHoldsNoImage() throws Exception {
        installWeChat();
        ShadowBitmapFactory.setAllowInvalidImageData(false);  // as on a device: what is no image decodes to null
        File dir = Files.createTempDirectory("thumb").toFile();
        // A file whose bytes are not an image, served at a working URL, so the fetch succeeds but
        // decoding yields null.
        Files.write(new File(dir, "text.png").toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        server = new AppServer(dir, dir);
        server.start();
        for (int button : new int[]{R.id.btn_sharewechat, R.id.btn_sharepengyoouquan}) {
            // baseUrl ends in /CUSAPP/; swapping that for /pdf/text.png addresses the file in the
            // served directory.
            click(share(page.callLater(json(server.baseUrl().replace("/CUSAPP/", "/pdf/text.png")))), button);
            assertNull("no image, no thumbnail", weChatRequest().message.thumbData);
        }
    }

    @Test
    public void facebookCancelAndErrorAnswerStatusOne() {
        String call = page.callLater(json(""));
        ShadowActivity.IntentForResult facebook = shareOnFacebook(call);
        // A cancel exception inside an OK result still answers status 1 with the cancel message.
        shadowOf(main).receiveResult(facebook.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(facebook.intent, null, new FacebookOperationCanceledException()));
        assertEquals("{\"status\":\"1\",\"message\":\"分享取消\",\"data\":\"\"}", page.answer(call));

        call = page.callLater(json(""));
        facebook = shareOnFacebook(call);
        // Any other Facebook error answers status 1 with the exception message carried in data
        // after a prefix.
        shadowOf(main).receiveResult(facebook.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(facebook.intent, null, new FacebookException("refused")));
        assertEquals("{\"status\":\"1\",\"message\":\"分享失败\",\"data\":\"e：refused\"}", page.answer(call));
    }

    /**
     * Opens the sheet for the given call, clicks Facebook and returns the activity started for
     * result; the sheet must already be closed.
     */
    private ShadowActivity.IntentForResult shareOnFacebook(String call) {
        Dialog sheet = share(call);
        click(sheet, R.id.btn_sharefacebook);
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        return started;
    }

    private Dialog share(String call) {
        // Idling runs the queued share call so the sheet is on screen, yet the call must stay
        // unanswered until a button finishes it.
        Page.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.btn_sharefacebook));
        assertNull("no answer on opening", page.answer(call));
        return sheet;
    }

    private static void click(Dialog sheet, int button) {
        sheet.findViewById(button).performClick();
        // Idling after the click lets the button's queued work run before the caller checks its
        // effects.
        Page.idle();
    }

    private static String json(String imageUrl) {
        // wechatTitle and momentsTitle are sent too, yet the tests expect contentTitle in both
        // WeChat scenes.
        return "{\"method\":\"share\",\"contentURL\":\"" + URL + "\",\"contentTitle\":\"Title\",\"imageURL\":\"" + imageUrl
                + "\",\"contentDescription\":\"Desc\",\"wechatTitle\":\"Chat\",\"momentsTitle\":\"Moments\"}";
    }

    /** The request as WeChat reads it from the intent that the SDK starts (the thumbnail is fetched on a worker thread). */
    private SendMessageToWX.Req weChatRequest() throws InterruptedException {
        // Polls for up to 10 seconds in 20 ms steps, idling each round; the first activity started
        // must belong to WeChat's package, and its extras are parsed back into a request.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Page.idle();
            Intent sent = shadowOf(main).getNextStartedActivity();
            if (sent != null) {
                assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
                return new SendMessageToWX.Req(sent.getExtras());
            }
        }
        throw new AssertionError("no request sent to WeChat");
    }

    /** WeChat is not installed under Robolectric: the SDK then only logs; install a package with the certificate it checks. */
    private static void installWeChat() throws ReflectiveOperationException {
        // The SDK's expected signature string is read by reflection from its own class, so the
        // fake package passes the SDK's check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(TestSupport.app().getPackageManager()).installPackage(weChat);
    }

    private String thumbnailUrl() throws Exception {
        File dir = Files.createTempDirectory("thumb").toFile();
        // A blank 200x300 PNG gives the first test its 120x150 scaled case.
        ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "thumb.png"));
        server = new AppServer(dir, dir);
        server.start();
        return server.baseUrl().replace("/CUSAPP/", "/pdf/thumb.png");
    }
}
