/*
 * Downloads a PDF named by a SkipBean intent extra, renders it in a PDFView and shows a hint line
 * once it has loaded. The title is a plain label, or a scrolling marquee when it wraps. initView
 * reads the bean and an optional "hintText" extra, measures the title after layout through a
 * posted Runnable and a Handler, and then starts loadurl. The download callback gets a local file.
 * On Android 10 and later that file goes through MediaUtils.saveFileByMediaStore and is opened by
 * the returned Uri; on earlier versions it is opened directly. Back handling calls
 * WebViewUtil.deletePDFFile before leaving, both from the button and from the hardware key.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import hk.com.fenvilin.custApp.utils.Md5Tool;
import hk.com.fenvilin.custApp.utils.MediaUtils;
import hk.com.fenvilin.custApp.view.MarqueeTextView;
import hk.com.fenvilin.custApp.view.ProgressWheel;

import java.io.File;

import okhttp3.Call;

/**
 * 打开防复制PDF
 */
public class ShowPdfNoCopyActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(click = true,id = R.id.btn_back)
    private ImageView btn_back;
    @ViewInject(id = R.id.pdfView)
    private PDFView pdfView;
    @ViewInject(id = R.id.loading_rl)
    private View loading_rl;
    @ViewInject(id = R.id.progress_wheel)
    private ProgressWheel progress_wheel;
    @ViewInject(id=R.id.pdfName_tv0)
    private MarqueeTextView pdfName_tv0;
    @ViewInject(id=R.id.pdfName_tv1)
    private TextView pdfName_tv1;
    /**
     * Its text may be replaced from the "hintText" extra, and it is made visible by the onLoad
     * listeners once the PDF has rendered.
     */
    @ViewInject(id=R.id.tv_hint)
    private TextView tv_hint;
    /**
     * Set once in initView and read by the title handler, the download callback, the error
     * listeners and onClick, so a SkipBean in SKIP_URL is required.
     */
    private SkipBean sb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_nocopy_layout);
        ViewHelper.inject(this);
        changeStatusBarTextColor(false);
        initView();
    }

    private void initView() {
        Intent it = getIntent();
        // A null intent leaves sb null, and the setText call below then throws, so this check does
        // not make a missing intent survivable.
        if(it!=null){
            sb = it.getParcelableExtra(Constants.SKIP_URL);
        }

        // Receives the title's line count in arg1. A count of 2 or more swaps in the white marquee
        // pdfName_tv0 and hides pdfName_tv1; a count of 0 or 1 keeps pdfName_tv1. For example, a
        // two-line title becomes a one-line scrolling title.
        Handler showHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.arg1>=2){
                    pdfName_tv0.setTextSpeed(4);
                    pdfName_tv0.setText(sb.getSkipName());
                    pdfName_tv0.setTextColor(App.getAppResource().getColor(R.color.white));
                    pdfName_tv0.setTextSize(DisplayMetricsUtils.dip2px(19));

                    pdfName_tv1.setVisibility(View.GONE);
                    pdfName_tv0.setVisibility(View.VISIBLE);
                }else{
                    pdfName_tv1.setVisibility(View.VISIBLE);
                }
            }
        };
        pdfName_tv1.setText(sb.getSkipName());
        // The line count is only valid after layout, so it is read in a posted Runnable and passed
        // to the main-thread handler as a Message.
        pdfName_tv1.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = pdfName_tv1.getLineCount();
                App.getLoggerHelper().e( "lineCount:"+lineCount);
                Message message = Message.obtain();
                message.arg1=lineCount;
                showHandler.sendMessage(message);
            }
        });
        String hintText = it.getStringExtra("hintText");
        // A null or empty "hintText" keeps whatever text the layout gives tv_hint.
        if(!TextUtils.isEmpty(hintText)) {
            tv_hint.setText(hintText);
        }
        loadurl(sb);
    }

    private void loadurl(SkipBean sb) {
        PreferenceManager.getString("currentLanguage").hashCode();
        App.getLoggerHelper().e( "pdf网站："+sb.getSkipUrl());
        // The file is saved in CommonUtils.getExtraDir() under a name from Md5Tool.hashKey of the
        // skip name, so the name, not the URL, decides the file name.
        OkHttpUtil.download(new FileCallBack(CommonUtils.getExtraDir(), Md5Tool.hashKey(sb.getSkipName())) {
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Logs an empty message and the stack trace, then shows the exception text.
                // progress_wheel stays visible because only onResponse hides it.
                Log.e("打开PDF失败！","");
                e.printStackTrace();
                Toast.makeText(ShowPdfNoCopyActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file, int id) {
                App.getLoggerHelper().e( "file地址:"+file.getAbsolutePath());
                // The wheel is hidden before the existence check, so a missing file leaves an
                // empty viewer and tv_hint is not shown.
                progress_wheel.setVisibility(View.GONE);
                // Q is API level 29, where the file goes through the media store before display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(file.exists()){
                        // ".pdf" is appended to the display name only when missing: "Terms"
                        // becomes "Terms.pdf", while "Terms.pdf" is kept.
                        Uri path = MediaUtils.saveFileByMediaStore(sb.getSkipName().endsWith(".pdf")?sb.getSkipName():sb.getSkipName()+".pdf",file.getPath());
                        Log.e("TAG", "path===> "+path );
                        // When saveFileByMediaStore returns null nothing is loaded and no message
                        // appears.
                        if(path!=null) {
                            pdfView.fromUri(path)
                                    .defaultPage(0)
                                    .enableSwipe(true)
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int pages) {
                                            // The hint appears only after the document has
                                            // finished loading, so a failed render shows the error
                                            // toast without the hint.
                                            tv_hint.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable throwable) {
                                            // The bean's fail text wins when present; otherwise
                                            // the built-in message is used.
                                            String txt = TextUtils.isEmpty(sb.getFailText())?"PDF加載失敗":sb.getFailText();
                                            Toast.makeText(ShowPdfNoCopyActivity.this, txt, Toast.LENGTH_SHORT).show();
                                        }
                                    }).load();
                        }
                    }
                } else {

                    if(file.exists()){
                        pdfView.fromFile(file)
                                .defaultPage(0)
                                .enableSwipe(true)
                                .pageFitPolicy(FitPolicy.WIDTH)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int pages) {
                                        // Same reveal as the Android 10+ branch, so the hint
                                        // behaves the same on both paths.
                                        tv_hint.setVisibility(View.VISIBLE);
                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        String txt = TextUtils.isEmpty(sb.getFailText())?"PDF加載失敗":sb.getFailText();
                                        Toast.makeText(ShowPdfNoCopyActivity.this, txt, Toast.LENGTH_SHORT).show();
                                    }
                                }).load();
                    }
                }

            }
        },sb.getSkipUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // The downloaded PDF is removed before the activity closes.
                WebViewUtil.deletePDFFile(this);
                finish();
                break;
            case R.id.btn_share:
                WebViewUtil.showShareDialog(this,sb);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cleans up only on the key-down event of BACK and still returns super's result, so back
        // keeps its default behaviour after deletePDFFile.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            WebViewUtil.deletePDFFile(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getContext() {
        return this;
    }

}
