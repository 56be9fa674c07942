/*
 * Shows a remote PDF in a WebView by passing its address, taken from the SkipBean in the SKIP_URL
 * intent extra, to the Google Docs viewer as an embedded page. onCreate sets the layout first
 * because initView looks up the WebView by id. initView then applies zoom and layout settings
 * before loading. Links followed inside the viewer load in the same WebView through the nested
 * client.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.configure.Constants;

public class OpenPdfForeignActivity extends BaseActivity {
    private WebView pdfWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openpdfforeign);
        initView();
    }

    private void initView() {
        pdfWebView = findViewById(R.id.pdfWebView);
        pdfWebView.setWebViewClient(new AppWebViewClients());

        pdfWebView.getSettings().setJavaScriptEnabled(true);
        pdfWebView.getSettings().setSupportZoom(true);
        pdfWebView.getSettings().setDisplayZoomControls(false);
        pdfWebView.getSettings().setBuiltInZoomControls(true); // allow pinch to zooom
        pdfWebView.getSettings().setUseWideViewPort(true); // allow double tap to zoom
        pdfWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // disabling this zooms out pdf to fit page
        pdfWebView.getSettings().setLoadWithOverviewMode(true); // true = fills screen horizontally for pdf's greater than window width
        // The SKIP_URL extra must hold a SkipBean, because the next line dereferences it without a
        // null check.
        SkipBean sb = getIntent().getParcelableExtra(Constants.SKIP_URL);
        // Uri.encode percent-encodes the PDF address so its own '?' and '&' stay inside the
        // viewer's url parameter; for example "a.pdf?x=1" is sent as "a.pdf%3Fx%3D1".
        pdfWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(sb.getSkipUrl()));
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Used only by initView. It keeps the viewer's navigation in this activity and leaves
     * page-finished handling to the default.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the url here and returning true keeps the navigation inside this WebView
            // instead of handing it to the system.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
        }

    }

}
