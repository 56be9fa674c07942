/*
 * Tests the PDF screens and the appShare call end to end. Each test sends a bridge call from
 * MainActivity's page, builds the activity that the call started, and waits for the PDFView to
 * report pages or for a toast. PDFs are written into pdfDir and served by AppServer, which also
 * receives the SMS-code and signing calls. setUp points AllNetRequest's three static addresses at
 * that server, and tearDown puts them back. A small content provider registered under the
 * MediaStore authority keeps the copies the screens save, so the tests can read back or check the
 * deletion of each shared copy.
 */
package hk.com.fenvilin.custApp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import hk.com.fenvilin.custApp.Page;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.TestSupport;
import hk.com.fenvilin.custApp.dialog.NormalDialog;
import hk.com.fenvilin.custApp.dialog.SendMessagePdfDialog;
import hk.com.fenvilin.custApp.dialog.SignPdfDialog;
import hk.com.fenvilin.custApp.net.AllNetRequest;
import hk.com.fenvilin.custApp.sgq_code.activity.PdfWithShareActivity;
import hk.com.fenvilin.custApp.sgq_code.activity.SignPdfActivity;
import hk.com.fenvilin.custApp.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** The PDF screens and appShare, from the bridge call, against the stand-in server and PDFs made here. */
@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {
    /**
     * One mobile number is used both for the signing call and for reading the SMS code the server
     * recorded.
     */
    private static final String MOBILE = "91234567";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Folder the server serves PDFs from; a file written here as name.pdf is reached through
     * url(name.pdf).
     */
    private File pdfDir;
    private AppServer server;
    private String[] savedUrls;
    private Media media;
    private MainActivity main;
    private Page page;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        pdfDir = tmp.newFolder("pdf");
        // The second folder is handed to the server as well; the tests here read its state only
        // through isSigned and lastCode.
        server = new AppServer(pdfDir, tmp.newFolder("outbox"));
        server.start();
        // The three static addresses are saved in this order; tearDown restores them by the same
        // index.
        savedUrls = new String[]{AllNetRequest.sendPolicyCode, AllNetRequest.checkValidCode, AllNetRequest.policySignConfim};
        String api = server.baseUrl() + "nativeInterface/";
        AllNetRequest.sendPolicyCode = api + "sendValidCode";
        AllNetRequest.checkValidCode = api + "checkValidCode";
        AllNetRequest.policySignConfim = api + "policySignConfim";
        // Registered under "media", the MediaStore authority, so the app's MediaStore inserts,
        // opens and deletes reach this provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new Page(main.findViewById(R.id.bridgeWebView));
        shadowOf(main).clearNextStartedActivities(); // the first run's notification permission request
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the static addresses, so later test classes do not call a server that has
        // stopped.
        AllNetRequest.sendPolicyCode = savedUrls[0];
        AllNetRequest.checkValidCode = savedUrls[1];
        AllNetRequest.policySignConfim = savedUrls[2];
    }

    @Test
    public void openPdfShowsPdfWithShareSheetAndDeletesCopyOnBack() throws Exception {
        byte[] pdf = pdf("a.pdf", 3);
        // Arguments go to open as alternating key and value strings, in the shape the bridge call
        // expects.
        ShowPdfActivity a = open(ShowPdfActivity.class, "openPdf", "pdfName", "Annual Report", "pdfUrl", url("a.pdf"),
                "wechatTitle", "w", "momentsTitle", "m", "shareURL", "https://share.example/a", "shareImageURL", "",
                "shareContentDescription", "d", "failText", "bad").get();
        assertEquals(3, loaded(a));
        assertEquals("Annual Report", ((TextView) a.findViewById(R.id.pdfName_tv1)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pdfName_tv1).getVisibility());
        // The saved copy is named after pdfName plus .pdf, not after the downloaded file.
        assertEquals("Annual Report.pdf", media.only().getName());
        assertArrayEquals(pdf, Files.readAllBytes(media.only().toPath()));

        a.findViewById(R.id.btn_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.btn_sharewechat));

        // The extra folder exists while the screen is open, and going back must remove it together
        // with the copy.
        assertTrue(new File(CommonUtils.getExtraDir()).isDirectory());
        a.findViewById(R.id.btn_back).performClick();
        assertFalse(new File(CommonUtils.getExtraDir()).exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void openSpecialPdfShowsHintAfterLoadAndDeletesCopyOnBackKey() throws Exception {
        pdf("b.pdf", 1);
        ShowPdfNoCopyActivity a = open(ShowPdfNoCopyActivity.class, "openSpecialPdf", "pdfName", "Terms",
                "pdfUrl", url("b.pdf"), "failText", "bad", "titleText", "Do not copy").get();
        // The hint only appears after a load, so the page count is awaited before the hint is
        // checked.
        assertEquals(1, loaded(a));
        TextView hint = a.findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Do not copy", hint.getText().toString());
        assertEquals("Terms", ((TextView) a.findViewById(R.id.pdfName_tv1)).getText().toString());

        // The back key gives the same clean-up as the back button in the test above.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(new File(CommonUtils.getExtraDir()).exists());
    }

    @Test
    public void openPdfWithShareSharesMediaStoreCopyAndDeletesCopiesOnDestroy() throws Exception {
        byte[] pdf = pdf("c.pdf", 2);
        ActivityController<PdfWithShareActivity> c = open(PdfWithShareActivity.class, "openPdfWithShare",
                "pdfName", "Notice", "pdfUrl", url("c.pdf"), "failText", "bad");
        PdfWithShareActivity a = c.get();
        assertEquals(2, loaded(a));
        View share = a.findViewById(R.id.btn_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The shared stream must be the one row this screen inserted into the provider, and
        // reading it through the resolver must return the served bytes.
        Uri stream = sharedStream(a);
        assertEquals(media.rows.keySet().iterator().next(), stream);
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(pdf, in.readAllBytes());
        }

        // Destroying the screen must delete its provider row and its extra folder.
        c.pause().stop().destroy();
        assertTrue(media.rows.isEmpty());
        assertFalse(new File(CommonUtils.getExtraDir()).exists());
    }

    /** Each screen's own error paths: no PDF gives the fail text, a failed download the error; no hint, no share. */
    @Test
    public void noPdfShowsFailTextAndFailedDownloadShowsError() throws Exception {
        // A file that is not a PDF, so download succeeds but rendering fails.
        Files.write(new File(pdfDir, "x.pdf").toPath(), "<html>no pdf</html>".getBytes(StandardCharsets.UTF_8));
        String[][] calls = { // method, key of the address, the rest of the call
                {"openPdf", "pdfUrl", "pdfName", "X", "wechatTitle", "", "momentsTitle", "", "shareURL", "",
                        "shareImageURL", "", "shareContentDescription", ""},
                {"openSpecialPdf", "pdfUrl", "pdfName", "X"},
                {"openPdfWithShare", "pdfUrl", "pdfName", "X"},
                {"openPdfWithShareAfterTest", "url", "filename", "X", "ePolicyInd", "Y"}};
        Class<?>[] screens = {ShowPdfActivity.class, ShowPdfNoCopyActivity.class, PdfWithShareActivity.class, SignPdfActivity.class};
        for (int i = 0; i < calls.length; i++) {
            // Each screen runs twice: once with an unreadable file and a set fail text, and once
            // with a missing file and an empty fail text.
            for (String[] file : new String[][]{{"x.pdf", "Cannot show"}, {"missing.pdf", ""}}) {
                // Copies the call's own pairs and leaves four empty slots for the address pair and
                // the failText pair. For the 4-element openSpecialPdf row, range 2 to 8 gives 6
                // slots: pdfName, X, then four nulls, which the next lines fill.
                String[] kv = Arrays.copyOfRange(calls[i], 2, calls[i].length + 4);
                kv[kv.length - 4] = calls[i][1];
                kv[kv.length - 3] = url(file[0]);
                kv[kv.length - 2] = "failText";
                kv[kv.length - 1] = file[1];
                // The count is taken before opening, so only a toast shown by this screen is read.
                int shown = ShadowToast.shownToastCount();
                Activity a = open(screens[i].asSubclass(Activity.class), calls[i][0], kv).get();
                String toast = toastAfter(shown);
                String where = screens[i].getSimpleName() + " " + file[0] + ": " + toast;
                // With an empty fail text the missing file must produce the server's 404 error;
                // otherwise the toast must equal the fail text exactly.
                assertTrue(where, file[1].isEmpty() ? toast.contains("404") : toast.equals(file[1]));
                assertEquals(0, ((PDFView) a.findViewById(R.id.pdfView)).getPageCount());
                View hint = a.findViewById(R.id.tv_hint); // the hint and the share button wait for a load
                assertTrue(where, hint == null || hint.getVisibility() == View.GONE);
                View share = a.findViewById(R.id.btn_share);
                assertTrue(where, share == null || share.getVisibility() != View.VISIBLE);
                // A share button that is present but INVISIBLE must do nothing when clicked: no
                // activity started and no confirm dialog shown.
                if (share != null && share.getVisibility() == View.INVISIBLE) {
                    share.performClick();
                    assertNull(where, shadowOf(a).getNextStartedActivity());
                    assertFalse(where, ShadowDialog.getLatestDialog() instanceof NormalDialog);
                }
                // A failed load must never open the signing dialog.
                assertFalse(where, ShadowDialog.getLatestDialog() instanceof SignPdfDialog);
            }
        }
    }

    @Test
    public void signPdfAcknowledgesReceiptOnceServerConfirms() throws Exception {
        pdf("p.pdf", 2);
        // ePolicyInd Y opens the signing dialog once the PDF loads; the fileTitle becomes the
        // hint.
        SignPdfActivity a = openSign("p.pdf", "Y", "");
        assertEquals(2, loaded(a));
        assertEquals("Please read", ((TextView) a.findViewById(R.id.tv_hint)).getText().toString());
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignPdfDialog && sign.isShowing());

        // The server knows no policy yet, so the first confirm is refused and the dialog stays
        // open.
        sign.findViewById(R.id.btn_sure).performClick(); // policy unknown to the server: refused, dialog stays
        assertEquals("簽署失敗", nextToast());
        assertTrue(sign.isShowing());
        assertFalse(server.isSigned("P001"));

        // Registers the policy under the token sent in the call, so the second confirm succeeds
        // and closes the dialog.
        server.addPolicy("tok", "P001");
        sign.findViewById(R.id.btn_sure).performClick();
        assertEquals("簽署成功", nextToast());
        assertFalse(sign.isShowing());
        assertTrue(server.isSigned("P001"));
    }

    @Test
    public void signPdfSharesAfterWrongThenRightSmsCode() throws Exception {
        pdf("p.pdf", 1);
        // ePolicyInd N gives no signing dialog; the share must pass an SMS code check instead,
        // since no biometric flag is set.
        SignPdfActivity a = openSign("p.pdf", "N", "");
        loaded(a);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignPdfDialog);
        confirmShare(a);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendMessagePdfDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        // The code the server recorded for this number is the one the dialog must accept.
        String right = server.lastCode(MOBILE);
        assertNotNull(right);
        EditText box = code.findViewById(R.id.ed_num_p);

        // Picks a six-digit code that surely differs from the right one.
        box.setText(right.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.btn_commit).performClick();
        assertEquals("验证码错误", nextToast());
        assertTrue(code.isShowing());
        // A wrong code must not start the share.
        assertNull(shadowOf(a).getNextStartedActivity());

        box.setText(right);
        code.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> !code.isShowing());
        assertEquals(media.rows.keySet().iterator().next(), sharedStream(a));
    }

    @Test
    public void signPdfSharesAfterFingerprintAndDeletesCopiesOnDestroy() throws Exception {
        ShadowFingerprintManager fingerprint = Shadow.extract(main.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        pdf("p.pdf", 1);
        ActivityController<SignPdfActivity> c = open(SignPdfActivity.class, "openPdfWithShareAfterTest",
                signCall("p.pdf", "N", "touchId"));
        SignPdfActivity a = c.get();
        loaded(a);
        confirmShare(a);
        fingerprint.authenticationSucceeds();
        assertEquals(media.rows.keySet().iterator().next(), sharedStream(a));
        // No code was ever sent for this number, which shows the SMS path was skipped.
        assertNull(server.lastCode(MOBILE));

        c.pause().stop().destroy();
        assertTrue(media.rows.isEmpty());
        assertFalse(new File(CommonUtils.getExtraDir()).exists());
    }

    @Test
    public void appShareSharesDownloadedFileElseTheUrlAsText() throws Exception {
        pdf("guide.pdf", 1);
        // The shared file must be a content URI whose path ends in the given name, and its first
        // byte is the percent sign that opens every PDF made here.
        page.call(json("appShare", "shareUrl", url("guide.pdf"), "shareName", "guide.pdf").toString());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Uri stream = sharedStream(main);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/guide.pdf"));
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            assertEquals('%', in.read());
        }

        // A name with a parent-directory step is not saved: the URL is shared as text, and nothing
        // appears next to the extra folder.
        page.call(json("appShare", "shareUrl", url("guide.pdf"), "shareName", "../escape.pdf").toString());
        assertEquals(url("guide.pdf"), sharedText(main));
        assertFalse(new File(new File(CommonUtils.getExtraDir()).getParentFile(), "escape.pdf").exists());

        // A download that fails also falls back to sharing the URL as text.
        page.call(json("appShare", "shareUrl", url("missing.pdf"), "shareName", "missing.pdf").toString());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(url("missing.pdf"), sharedText(main));
    }

    // ---- helpers ----

    private SignPdfActivity openSign(String file, String ePolicyInd, String biometricFlag) throws Exception {
        return open(SignPdfActivity.class, "openPdfWithShareAfterTest", signCall(file, ePolicyInd, biometricFlag)).get();
    }

    private String[] signCall(String file, String ePolicyInd, String biometricFlag) {
        // The full argument list of a signing call; only the file, ePolicyInd and biometric flag
        // change between tests.
        return new String[]{"partId", "9", "token", "tok", "filename", "Policy P001", "url", url(file), "policyNo", "P001",
                "ePolicyInd", ePolicyInd, "color", "white", "mobile", MOBILE, "username", "chan", "fileTitle", "Please read",
                "failText", "", "email", "", "entryData", "e1", "biometricFlag", biometricFlag, "otpCheckFlag", "mobile"};
    }

    /** The share button, then the confirm dialog's sure button. */
    private static void confirmShare(Activity a) {
        a.findViewById(R.id.btn_share).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof NormalDialog && confirm.isShowing());
        confirm.findViewById(R.id.btn_sure).performClick();
        assertFalse(confirm.isShowing());
    }

    /** The page's bridge call, then the screen it started, built from that intent. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, String method, String... kv) throws Exception {
        // The call must return no immediate answer; its effect is the activity it starts.
        assertNull(page.call(json(method, kv).toString()));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the screen is built and set up from
        // it here.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static JSONObject json(String method, String... kv) throws Exception {
        JSONObject o = new JSONObject().put("method", method);
        // Pairs are read two at a time; an odd last key with no value is ignored.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static int loaded(Activity a) {
        PDFView view = a.findViewById(R.id.pdfView);
        // Rendering finishes off the main thread, so the count is polled until it is positive.
        waitFor(() -> view.getPageCount() > 0);
        return view.getPageCount();
    }

    private static String nextToast() {
        return toastAfter(ShadowToast.shownToastCount());
    }

    private static String toastAfter(int shown) {
        // Waits for a toast after the given count, so an older toast is never returned.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static Uri sharedStream(Activity a) {
        return shared(a).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static String sharedText(Activity a) {
        Intent send = shared(a);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void waitFor(BooleanSupplier done) {
        // Each wait has a 10-second limit, idling the looper and sleeping 10 ms between checks.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Page.idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String url(String name) {
        // The server serves PDFs next to its /CUSAPP/ base, so that segment is swapped:
        // base/CUSAPP/ with a.pdf becomes base/pdf/a.pdf.
        return server.baseUrl().replace("/CUSAPP/", "/pdf/") + name;
    }

    /** A small valid PDF with this many pages, served as /pdf/name. */
    private byte[] pdf(String name, int pages) throws Exception {
        StringBuilder kids = new StringBuilder(), objects = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            // Objects 1 and 2 are the catalog and the page tree, so page objects are numbered from
            // 3. For 2 pages, Kids reads 3 0 R 4 0 R and Count is 2.
            kids.append(i + 3).append(" 0 R ");
            objects.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >> endobj\n");
        }
        String text = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids ["
                + kids + "] /Count " + pages + " >> endobj\n" + objects + "trailer << /Root 1 0 R >>\n%%EOF\n";
        // ISO-8859-1 keeps one byte for each character, so the bytes returned equal the bytes
        // served.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        Files.write(new File(pdfDir, name).toPath(), bytes);
        return bytes;
    }

    /** Robolectric has no MediaStore: rows of authority "media" kept as files named by DISPLAY_NAME. */
    public static class Media extends ContentProvider {
        /**
         * Kept in insertion order, so the first key is the first row inserted, which the share
         * tests compare against.
         */
        final Map<Uri, File> rows = new LinkedHashMap<>();
        private long ids;

        File only() {
            assertEquals(1, rows.size());
            return rows.values().iterator().next();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is incremented before use, so the first row gets id 1.
            Uri row = ContentUris.withAppendedId(uri, ++ids);
            // Each row gets its own folder, so two copies with the same display name cannot
            // overwrite each other.
            File dir = new File(getContext().getFilesDir(), "media/" + ids);
            dir.mkdirs();
            rows.put(row, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = rows.get(uri);
            // An unknown or already deleted row cannot be opened.
            if (file == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            File file = rows.remove(uri);
            // Returns 1 only when the row existed and its file was deleted, otherwise 0.
            return file != null && file.delete() ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a PDF, whatever its URI.
            return "application/pdf";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
