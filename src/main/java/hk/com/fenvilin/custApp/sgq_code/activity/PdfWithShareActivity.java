/*
 * Shows a PDF whose URL and title arrive in a SkipBean under the Constants.SKIP_URL intent extra,
 * then lets the user share it. initView sets the title and starts the download; it waits for
 * layout to learn the title's line count. loadurl saves the file under CommonUtils.getExtraDir and
 * renders it. On API 29 and later it renders through a MediaStore copy; below that it renders
 * directly from the file. The share button stays hidden until a render succeeds, which is also
 * when pdfFile is set, and sharePdfFile then sends uri through the system share sheet. onDestroy
 * deletes the MediaStore copy if one was made and calls WebViewUtil.deletePDFFile.
 */
package hk.com.fenvilin.custApp.sgq_code.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cqzs.okhttp.OkHttpUtil;
import com.cqzs.okhttp.callback.FileCallBack;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.dealh5call.WebViewUtil;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.utils.CommonUtils;
import hk.com.fenvilin.custApp.utils.DisplayMetricsUtils;
import hk.com.fenvilin.custApp.utils.MediaUtils;
import hk.com.fenvilin.custApp.view.MarqueeTextView;
import hk.com.fenvilin.custApp.view.ProgressWheel;

import java.io.File;

import okhttp3.Call;

public class PdfWithShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields marked ViewInject are filled by ViewHelper.inject in onCreate, so none of them may be
     * used before that call.
     */
    @ViewInject(id = R.id.pdfView)
    private PDFView pdfView;
    @ViewInject(id = R.id.btn_share, click = true)
    ImageView btn_share;
    @ViewInject(id = R.id.btn_back, click = true)
    private ImageView btn_back;
    /**
     * Set only in a render's loadComplete callback; while it is null there is nothing to share.
     */
    private File pdfFile;
    @ViewInject(id = R.id.progress_wheel)
    private ProgressWheel progress_wheel;
    @ViewInject(id = R.id.loading_rl)
    private View loading_rl;
    @ViewInject(id = R.id.pdfName_tv0)
    private MarqueeTextView pdfName_tv0;
    @ViewInject(id = R.id.pdfName_tv1)
    private TextView pdfName_tv1;

    /**
     * Must be present in the intent, because initView, creatFileName and the download callbacks
     * all call its getters.
     */
    private SkipBean sb;

    /**
     * On API 29 and later this holds the MediaStore Uri of the copy, set before rendering. Below
     * 29 it stays null until sharePdfFile builds it from pdfFile.
     */
    Uri uri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pdf_witn_share);
        // Runs before initView, which reads and sets the injected views.
        ViewHelper.inject(this);
        changeStatusBarTextColor(false);
        initView();

    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            sb = intent.getParcelableExtra(Constants.SKIP_URL);
        }
        // 标题超过一行时改用滚动显示
        @SuppressLint("HandlerLeak") Handler showHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 carries the line count of pdfName_tv1. At 2 or more lines the title moves
                // to the scrolling pdfName_tv0 and pdfName_tv1 is hidden; otherwise pdfName_tv1 is
                // simply shown. Example: a title that wraps to 3 lines takes the first branch.
                if (msg.arg1 >= 2) {
                    pdfName_tv0.setTextSpeed(4f);
                    pdfName_tv0.setText(sb.getSkipName());
                    pdfName_tv0.setTextColor(App.getAppResource().getColor(R.color.white));
                    pdfName_tv0.setTextSize(DisplayMetricsUtils.dip2px(19f));
                    pdfName_tv1.setVisibility(View.GONE);
                    pdfName_tv0.setVisibility(View.VISIBLE);
                } else {
                    pdfName_tv1.setVisibility(View.VISIBLE);
                }
            }
        };
        // The text is set first so the posted Runnable can measure it. getLineCount is only
        // meaningful after layout, which is why it is read inside post rather than here.
        pdfName_tv1.setText(sb.getSkipName());
        pdfName_tv1.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = pdfName_tv1.getLineCount();
                App.getLoggerHelper().e("lineCount:" + lineCount);
                Message msg = Message.obtain();
                msg.arg1 = lineCount;
                // showHandler was created on the main thread in initView, so the view changes in
                // handleMessage run there too.
                showHandler.sendMessage(msg);
            }
        });
        // INVISIBLE keeps the button's layout space. sharePdfFile also checks this visibility, so
        // tapping does nothing until a render makes the button visible.
        btn_share.setVisibility(View.INVISIBLE);
        loadurl(sb);
    }

    private void loadurl(final SkipBean sb) {
        String skipUrl = sb.getSkipUrl();
        // The saved name comes from creatFileName: the title, with ".pdf" added when it is
        // missing.
        OkHttpUtil.download(new FileCallBack(CommonUtils.getExtraDir(), creatFileName()) {

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PdfWithShareActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final File response, int id) {
                App.getLoggerHelper().e( "file地址:" + response.getAbsolutePath());
                progress_wheel.setVisibility(View.GONE);
                // From API 29 the file is copied into MediaStore and rendered from that Uri. The
                // name passed there adds ".pdf" whenever the title lacks a lowercase ".pdf",
                // whereas creatFileName also accepts ".PDF". Example: "Guide.PDF" is stored there
                // as "Guide.PDF.pdf".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (response.exists()) {
                        final Uri path = MediaUtils.saveFileByMediaStore((sb.getSkipName().endsWith(".pdf"))?sb.getSkipName():sb.getSkipName() + ".pdf", response.getPath());
                        Log.e("TAG", "path===> " + path);
                        // If the MediaStore copy returns null, nothing is rendered and no message
                        // is shown.
                        if (path != null) {
                            // Kept at once, so onDestroy deletes the copy even if it fails to render.
                            PdfWithShareActivity.this.uri = path;
                            pdfView.fromUri(path)
                                    .defaultPage(0)
                                    .enableSwipe(true)
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {
                                            // The file is kept only after a successful render,
                                            // which is what makes sharing possible.
                                            btn_share.setVisibility(View.VISIBLE);
                                            pdfFile = response;
                                        }
                                    })
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            String failText = sb.getFailText();
                                            // TextUtils.isEmpty covers both null and "", so either
                                            // one falls back to the fixed message.
                                            if (TextUtils.isEmpty(failText)) {
                                                failText = "PDF加載失敗";
                                            }
                                            Toast.makeText(PdfWithShareActivity.this, failText, Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .load();
                        }
                    }
                } else {
                    // Below API 29 the downloaded file itself is rendered, so no MediaStore copy
                    // exists and uri stays null here.
                    if (response.exists()) {
                        pdfView.fromFile(response)
                                .defaultPage(0)
                                .enableSwipe(true)
                                .pageFitPolicy(FitPolicy.WIDTH)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        btn_share.setVisibility(View.VISIBLE);
                                        pdfFile = response;
                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        // Uses the same fallback rule as the API 29 branch.
                                        String failText = sb.getFailText();
                                        if (TextUtils.isEmpty(failText)) {
                                            failText = "PDF加載失敗";
                                        }
                                        Toast.makeText(PdfWithShareActivity.this, failText, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .load();
                    }
                }
            }
        }, skipUrl);
    }

    /**
     * Appends ".pdf" unless the title already ends in ".pdf" or ".PDF", so a mixed-case ending
     * such as ".Pdf" still gets the suffix. Example: "Report" gives "Report.pdf".
     */
    private String creatFileName() {
        String name = "";
        if (sb.getSkipName().endsWith(".pdf") || sb.getSkipName().endsWith(".PDF")) {
            name = sb.getSkipName();
        } else {
            name = sb.getSkipName() + ".pdf";
        }
        return name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                sharePdfFile();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void sharePdfFile() {
        // Both checks must pass: the button becomes visible only after a render, and pdfFile must
        // still exist on disk.
        if (btn_share.getVisibility() == View.VISIBLE) {
            if (pdfFile != null && pdfFile.exists()) {
                // This is read with the raw key "currentLanguage", not the index_ prefixed form.
                String currentLanguage = PreferenceManager.getString("currentLanguage");
                String shareTitle;
                // Only "en" gets an English title; "tc", "sc" and any other value all produce the
                // same Chinese text.
                switch (currentLanguage) {
                    case "en":
                        shareTitle = "Share";
                        break;
                    case "tc":
                        shareTitle = "分享";
                        break;
                    case "sc":
                    default:
                        shareTitle = "分享";
                }
                // Below API 29 the Uri is built from the file here; from 29 it is the MediaStore
                // Uri stored when the download finished.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    uri = FileUtil.getFileUri(mContext, "*/*", pdfFile);
                }
                Log.e("TAG", "sharePdfFile: " + uri);
                Share2.Builder builder = new Share2.Builder(this)
                        .setContentType("*/*")
                        .setShareFileUri(uri)
                        .setTitle(shareTitle);
                builder.build().shareBySystem();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deletePDFFile is called on every version. The MediaStore delete runs only on 29 and
        // later, where uri points at the copy made in onResponse. Below 29, uri may hold a file
        // Uri built for sharing, and this branch leaves it untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 删除保存到MediaStore的文件
            if (mContext != null && mContext.getContentResolver() != null && uri != null) {
                mContext.getContentResolver().delete(uri, null, null);
            }
            WebViewUtil.deletePDFFile(PdfWithShareActivity.this);
        } else {
            WebViewUtil.deletePDFFile(PdfWithShareActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getContext() {
        return PdfWithShareActivity.this;
    }
}
