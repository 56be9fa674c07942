/*
 * WebChromeClient for the app's WebView. When loading reaches 100 it hides the progress bar and
 * the loading layout, then asks the optional LocationInterface to request location permission.
 * Below 100 it advances the progress bar. Geolocation prompts are answered by granting access to
 * the asking origin, and pages opened with target="_blank" are loaded into the same WebView
 * instead of a new window.
 */
package hk.com.fenvilin.custApp.dealh5call;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.sgq_code.myinterface.LocationInterface;

public class WebChromeClientHelper extends WebChromeClient {

    private ProgressBar progress_bar;
    private RelativeLayout loadTime_rl;

    private LocationInterface locationInterface;

    public WebChromeClientHelper() {
        super();
    }

    /**
     * progress_bar may be null and is null-checked; loadTime_rl is used directly when loading
     * reaches 100.
     */
    public WebChromeClientHelper(ProgressBar progress_bar, RelativeLayout loadTime_rl) {
        this.progress_bar = progress_bar;
        this.loadTime_rl = loadTime_rl;
    }

    /**
     * With locationInterface set, every page that finishes loading triggers
     * requestLocationPermission.
     */
    public WebChromeClientHelper(ProgressBar progress_bar, RelativeLayout loadTime_rl, LocationInterface locationInterface) {
        this.progress_bar = progress_bar;
        this.loadTime_rl = loadTime_rl;
        this.locationInterface = locationInterface;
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
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants geolocation to the requesting origin (allow=true) without remembering the choice
        // (retain=false), so the same origin asks again the next time it needs location.
        callback.invoke(origin, true, false);

        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * 加载的网页处于弹窗网页(带有target="_blank"标签)
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // 设置WebViewTransport传输网页信息,在当前WebView中打开并提交
        WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
        // Hands back the current WebView as the new window, so the popup's content replaces the
        // current page instead of opening a second view.
        webViewTransport.setWebView(view);
        resultMsg.sendToTarget();
        // Returning true tells WebView that a window was supplied through resultMsg.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        App.getLoggerHelper().e("newProgress:" + newProgress);
        // For example, 57 only moves the bar to 57, while 100 hides both views and triggers the
        // location request.
        if (newProgress >= 100) {
            if (progress_bar != null) {
                progress_bar.setVisibility(View.GONE);
            }
            loadTime_rl.setVisibility(View.GONE);

            if (locationInterface != null)
                locationInterface.requestLocationPermission();
        } else {
            if (progress_bar != null)
                progress_bar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
