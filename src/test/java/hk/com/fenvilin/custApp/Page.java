package hk.com.fenvilin.custApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the page's side of the bridge, as index.html does: calls jsCallApp, fetches what the app sent. */
public class Page {
    private final BridgeWebView.JsInterface bridge;
    private final Map<String, String> answers = new HashMap<>();
    private final List<String[]> received = new ArrayList<>();
    private int seq;

    public Page(BridgeWebView webView) {
        bridge = (BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface("AppBridge");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls jsCallApp with this JSON; returns the app's answer, or null when none came. */
    public String call(String json) {
        String id = "js_" + (++seq);
        bridge.callApp("jsCallApp", json, id);
        idle();
        fetch();
        return answers.remove(id);
    }

    /** Answers the page has not read yet for calls made with {@link #callLater}. */
    public String answer(String id) {
        fetch();
        return answers.remove(id);
    }

    public String callLater(String json) {
        String id = "js_" + (++seq);
        bridge.callApp("jsCallApp", json, id);
        return id;
    }

    /** The data of every app call to this page handler so far, in order. */
    public List<String> received(String handlerName) {
        fetch();
        List<String> out = new ArrayList<>();
        for (String[] m : received) {
            if (m[0].equals(handlerName)) out.add(m[1]);
        }
        return out;
    }

    private void fetch() {
        try {
            JSONArray messages = new JSONArray(bridge.fetchQueue());
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (m.has("responseId")) {
                    answers.put(m.getString("responseId"), m.optString("responseData", null));
                } else {
                    received.add(new String[]{m.getString("handlerName"), m.optString("data", null)});
                    bridge.respond(m.getString("callbackId"), "ok");
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
