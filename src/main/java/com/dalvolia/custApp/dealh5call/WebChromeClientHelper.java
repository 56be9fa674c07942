/*
 * A WebChromeClient that drives an optional progress bar and loading overlay from page-load
 * progress. It grants geolocation to every origin and sends new-window requests back into the same
 * WebView. Both views may be null, and the no-arg constructor leaves them null. Each UI call is
 * guarded against null. The console, icon and hide-prompt overrides only pass through to the
 * superclass.
 */
package com.dalvolia.custApp.dealh5call;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvolia.custApp.App;

public class WebChromeClientHelper extends WebChromeClient {

    private RelativeLayout loadTime_rl;
    private ProgressBar progress_bar;

    public WebChromeClientHelper() {
    }

    public WebChromeClientHelper(ProgressBar progress_bar, RelativeLayout loadTime_rl) {
        this.progress_bar = progress_bar;
        this.loadTime_rl = loadTime_rl;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // Grants access to any origin without asking the user. Passing false for retain means the
        // grant is not remembered, so this runs again on the next request.
        callback.invoke(origin, true, false);

        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }



    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Handing the requesting WebView itself to the transport loads new-window content in the
        // current view. Returning true tells WebView that a window was supplied.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(view);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        App.getLoggerHelper().e("newProgress:" + newProgress);
        // At 100 both views are hidden; below 100 only the bar is advanced. Nothing here makes the
        // views visible again, so after the first finished load they stay hidden unless the caller
        // restores them.
        if (newProgress >= 100) {
            if (progress_bar != null) {
                progress_bar.setVisibility(View.GONE);
            }
            if (loadTime_rl != null) {
                loadTime_rl.setVisibility(View.GONE);
            }
        } else {
            if (progress_bar != null) {
                progress_bar.setProgress(newProgress);
            }

        }
        super.onProgressChanged(view, newProgress);
    }
}
