/* Stand-in for the jsbridge library (not served): clears a WebView's cache and form data. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public class WebViewHelper {

    public static void clearCache(Context context, WebView webView) {
        webView.clearCache(true);
        webView.clearFormData();
    }
}
