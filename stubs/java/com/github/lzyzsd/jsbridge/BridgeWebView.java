/* Stand-in for the jsbridge library (not served): the bridge between app and page. The page reaches
   the app through the JavaScript interface "AppBridge" (callApp / respond / fetchQueue); messages for
   the page wait in a queue, and the page is nudged (AppBridgePage._fetchQueue()) to fetch them. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class BridgeWebView extends WebView {

    private static final String NUDGE = "window.AppBridgePage && AppBridgePage._fetchQueue()";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 只在主线程读写
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    // JS 接口在另一个线程上调用, 所以这两个是线程安全的
    private final Map<String, CallBackFunction> callbacks = Collections.synchronizedMap(new HashMap<>());
    private final List<JSONObject> queue = new ArrayList<>();
    private final AtomicLong nextId = new AtomicLong();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
        addJavascriptInterface(new JsInterface(), "AppBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        // A callback id is sent to the page even when responseCallback is null, unlike the
        // library, which sends none then; the page's answer then finds no entry in respond() and
        // is dropped.
        String callbackId = "app_cb_" + nextId.incrementAndGet();
        if (responseCallback != null) {
            callbacks.put(callbackId, responseCallback);
        }
        queueMessage("handlerName", handlerName, "data", data, "callbackId", callbackId);
    }

    void nudgePage() {
        mainHandler.post(() -> evaluateJavascript(NUDGE, null));
    }

    private void queueMessage(String... keysAndValues) {
        JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (queue) {
            queue.add(message);
        }
        nudgePage();
    }

    /** The object the page sees as window.AppBridge. */
    public class JsInterface {

        @JavascriptInterface
        public void callApp(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                // A call to an unregistered name is dropped and the page gets no answer; the
                // library passes such calls to its default handler instead.
                if (handler == null) {
                    return;
                }
                handler.handler(data, answer -> {
                    if (callbackId != null && !callbackId.isEmpty()) {
                        queueMessage("responseId", callbackId, "responseData", answer);
                    }
                });
            });
        }

        @JavascriptInterface
        public void respond(String responseId, String responseData) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) {
                mainHandler.post(() -> callback.onCallBack(responseData));
            }
        }

        @JavascriptInterface
        public String fetchQueue() {
            JSONArray messages = new JSONArray();
            synchronized (queue) {
                for (JSONObject message : queue) {
                    messages.put(message);
                }
                queue.clear();
            }
            return messages.toString();
        }
    }
}
