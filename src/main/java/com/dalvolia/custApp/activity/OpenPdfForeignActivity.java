/*
 * Shows a document in a WebView by loading it through Google's embedded document viewer. The
 * document address arrives as a SkipBean extra under Constants.SKIP_URL. A nested client keeps
 * every clicked link inside the same WebView.
 */
package com.dalvolia.custApp.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.base.BaseActivity;
import com.dalvolia.custApp.bean.normal.SkipBean;
import com.dalvolia.custApp.configure.Constants;

public class OpenPdfForeignActivity extends BaseActivity {


    private WebView pdfWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openpdfforeign);
        initView();
    }

    private void initView() {
        pdfWebView= (WebView) findViewById(R.id.pdfWebView);
        pdfWebView.setWebViewClient(new AppWebViewClients());
        pdfWebView.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        pdfWebView.getSettings().setSupportZoom(true);//支持缩放
        pdfWebView.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        pdfWebView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes the page start zoomed out to the screen
        // width, while built-in zoom stays available without the on-screen buttons.
        pdfWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        pdfWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        pdfWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        final SkipBean sb = getIntent().getParcelableExtra(Constants.SKIP_URL);
        // The address is passed through Uri.encode so that its own "?" and "&" stay inside the
        // viewer's url parameter instead of splitting the outer query.
        pdfWebView.loadUrl("http://docs.google.com/gview?embedded=true&url="+Uri.encode(sb.getSkipUrl()));
    }


    @Override
    public Activity getContext() {
        return this;
    }


    public  class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {// 页面加载完成
            super.onPageFinished(view, url);
        }
    }
}
