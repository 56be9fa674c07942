/*
 * Static helpers that pass startup data from the app to the web page. initAppToH5 builds a JSON
 * object with the device id, login-method flags, device model, screen size and SDK level. notiH5
 * then sends it through the bridge's appCallJs handler, and the page's reply is only logged. The
 * touchLogin value is written to preferences before it is sent, so the page and the stored
 * preference agree. The language helpers save and load a named file through MyFileUtil.
 */
package com.dalvolia.custApp.dealh5call;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalvolia.custApp.App;
import com.dalvolia.custApp.base.BaseActivity;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.preference.PreferenceManager;
import com.dalvolia.custApp.utils.DeviceHelper;
import com.dalvolia.custApp.utils.localutil.MyFileUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAppCallH5Util {

     /**
      * 保存语言文件
      */
     public static void saveLanguageFile(Context context, String language_file, String set_language) {
            MyFileUtil.saveDataToFile(context, language_file, set_language);
     }

     /**
      * 读取文件成字符串
      */
     public static String readLanguageFile(BaseActivity baseActivity, String language_file) {
            return MyFileUtil.loadDataFromFile(baseActivity, language_file);
     }

     /**
      * 在WebView 页面启动时 初始化一些数据
      */
     public static void initAppToH5(BridgeWebView bridgeWebView, BaseActivity baseActivity, boolean isOpenFingerRecognize) {
            JSONObject jsonObject = new JSONObject();
            try{
             jsonObject.put(Constants.DEVICE_ID_TO_H5, DeviceHelper.getDeviceID(baseActivity));
                //暂时未实现脸部识别功能
                jsonObject.put("faceLogin", "none");
             // With fingerprint enabled, a missing, empty or "none" value becomes "off"; any other
             // stored value is sent unchanged. With it disabled, "none" is stored and sent, so a
             // later start with it enabled turns that into "off".
             if (isOpenFingerRecognize) {
                    String fingerRecognize = PreferenceManager.getString(Constants.touchLogin);
                    if (fingerRecognize == null || "".equals(fingerRecognize) || Constants.fingerRecognizeStateNone.equals(fingerRecognize)) {
                     PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateOff);
                     jsonObject.put(Constants.touchLogin, Constants.fingerRecognizeStateOff);
                    } else {
                     jsonObject.put(Constants.touchLogin, PreferenceManager.getString(Constants.touchLogin));
                    }

                } else {
                 PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateNone);
                    jsonObject.put(Constants.touchLogin, Constants.fingerRecognizeStateNone);
                }
             jsonObject.put("phoneType", "android");
             // Brand and model are joined with no separator between them.
             jsonObject.put("machineType", DeviceHelper.getBrand() + DeviceHelper.getSystemModel());
             jsonObject.put("screenSize", getScreen_size());
             // Sent as a string, for example "30" rather than the number 30.
             jsonObject.put("systemVersion", Build.VERSION.SDK_INT + "");
             notiH5(bridgeWebView, jsonObject.toString());
            }catch (JSONException e){
             e.printStackTrace();
            }
     }

     /**
      * 获取屏幕宽高
      */
     public static String getScreen_size() {
            DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
            // Width comes first, giving for example "1080X2340". The metrics come from the
            // application context rather than the activity.
            return dm.widthPixels + "X" + dm.heightPixels;
     }

     /**
      * 向JS 发送消息
      */
     public synchronized static void notiH5(BridgeWebView bridgeWebView, String message) {
            // The method is synchronized on the class, so concurrent calls run one after another.
            // The reply arrives later through the callback, not as a return value.
            bridgeWebView.callHandler("appCallJs", message, response -> h5CallBack(response));
     }

     /**
      * JS 的回调函数
      */
     private static void h5CallBack(String response) {
            Log.i("zhege", "appCallJs:::::::::" + response);
     }

}
