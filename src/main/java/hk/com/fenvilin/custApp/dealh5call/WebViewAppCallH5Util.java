/*
 * Builds a JSON object describing the device and sends it to the page in a BridgeWebView through
 * the "appCallJs" handler; the page's reply is only logged. initAppToH5 also keeps the stored
 * touchLogin preference in step with what it sends. The two language-file methods only pass
 * through to MyFileUtil. getScreen_size is used while building the JSON and is also public.
 */
package hk.com.fenvilin.custApp.dealh5call;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.utils.DeviceHelper;
import hk.com.fenvilin.custApp.utils.localutil.MyFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAppCallH5Util {

    /**
     * 保存语言文件
     *
     * @param context
     * @param saveName
     * @param saveContent
     */
    public static void saveLanguageFile(Context context, String saveName, String saveContent) {
        MyFileUtil.saveDataToFile(context, saveName, saveContent);
    }

    /**
     * 读取语言文件
     *
     * @param activity
     * @param readName
     * @return
     */
    public static String readLanguageFile(BaseActivity activity, String readName) {
        return MyFileUtil.loadDataFromFile(activity, readName);
    }

    /**
     * App 调用h5
     *
     * @param webView
     * @param activity
     * @param registrationId
     */
    public static void initAppToH5(BridgeWebView webView, BaseActivity activity, boolean touchLoginSupport, String registrationId) {
        // If any put throws JSONException, the catch below prints the trace and nothing is sent to
        // the page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.DEVICE_ID_TO_H5,DeviceHelper.getDeviceID(activity));
            jsonObject.put("faceLogin", "none");
            jsonObject.put("registration_id", registrationId);
            // With fingerprint support, a stored state that is null, empty or "none" is saved and
            // sent as "off", and any other stored value is sent unchanged. Without support the
            // state is forced to "none" in both the preference and the JSON.
            if(touchLoginSupport){
                String touchLoginState = PreferenceManager.getString(Constants.touchLogin);
                if(touchLoginState == null || "".equals(touchLoginState) || Constants.fingerRecognizeStateNone.equals(touchLoginState)){
                    PreferenceManager.setString(Constants.touchLogin,Constants.fingerRecognizeStateOff);
                    jsonObject.put("touchLogin",Constants.fingerRecognizeStateOff);
                }else{
                    jsonObject.put("touchLogin", PreferenceManager.getString(Constants.touchLogin));
                }
            }else {
                PreferenceManager.setString(Constants.touchLogin,Constants.fingerRecognizeStateNone);
                jsonObject.put("touchLogin",Constants.fingerRecognizeStateNone);
            }
            jsonObject.put("phoneType", "android");
            // Brand and model are joined with no separator between them.
            jsonObject.put("machineType", DeviceHelper.getBrand() + DeviceHelper.getSystemModel());
            // Width and height in pixels joined by "X", e.g. 1080 and 2340 give "1080X2340", taken
            // from the application context's display metrics.
            jsonObject.put("screenSize", getScreen_size());
            // API level as a string, e.g. 30 becomes "30".
            jsonObject.put("systemVersion", "" + Build.VERSION.SDK_INT);
            notiH5(webView, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static String getScreen_size() {
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        return widthPixels + "X" + heightPixels;
    }


    /**
     * 向h5发送数据
     *
     * @param webView
     */
    public synchronized static void notiH5(BridgeWebView webView, String data) {
        // Synchronized on the class, so concurrent callers enter callHandler one at a time. The
        // reply is routed to h5CallBack.
        webView.callHandler("appCallJs", data, reply -> h5CallBack(reply));
    }

    /**
     * h5回调
     */
    private static void h5CallBack(String reply) {
        // The reply is only written to the log and does not change any state.
        Log.i("zhege", "appCallJs:::::::::" + reply);
    }
}
