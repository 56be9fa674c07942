/*
 * Static handlers for calls that H5 pages make through the JS bridge. Each takes the host
 * activity, a JSONObject of arguments and a CallBackFunction, and most reply through onCallBack
 * with a JSON-serialised H5CallBackBean whose code is "0" on success and "1" on error. The
 * handlers cover key/value storage through PreferenceManager, intents that open the browser,
 * dialer, mail, settings or ShowWebUrlActivity, biometric-login state kept in the touchLogin
 * preference, and cache clearing. Photo picking is split in two: pickImage starts the selector
 * with request code Constants.PICTURE, and dealSelectPhotoBack later turns the selector's result
 * into base64 images. The static mShareManager is shared state, and each call to share or
 * showShareDialog replaces it.
 */
package com.dalvolia.custApp.dealh5call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.dalvolia.custApp.App;
import com.dalvolia.custApp.activity.MainActivity;
import com.dalvolia.custApp.activity.ShowWebUrlActivity;
import com.dalvolia.custApp.base.BaseActivity;
import com.dalvolia.custApp.bean.H5CallBackBean;
import com.dalvolia.custApp.bean.normal.SkipBean;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.fingerprintidentification.BiometricPromptManager;
import com.dalvolia.custApp.preference.PreferenceManager;
import com.dalvolia.custApp.preference.PreferencesUtils;
import com.dalvolia.custApp.share.ShareManager;
import com.dalvolia.custApp.utils.AndroidBug5497Workaround;
import com.dalvolia.custApp.utils.DeviceHelper;
import com.dalvolia.custApp.utils.ImgUtil;
import com.dalvolia.custApp.utils.JsonUtils;
import com.dalvolia.custApp.utils.LogToFile;
import com.dalvolia.custApp.utils.localutil.CheckMyPermissionUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class WebViewUtil {
    /**
     * Generic system settings action. openFingerPrintSettingPage uses it, so that method opens the
     * main settings screen rather than a specific fingerprint page.
     */
    private static final String ACTION_SETTING = "android.settings.SETTINGS";
    /**
     * Holds the ShareManager from the latest share or showShareDialog call. getmShareManager
     * returns only that latest instance, or null if neither has run yet.
     */
    private static ShareManager mShareManager;

    public static void pickImage(Activity activity, int count) {
        // If any of write storage, read storage or camera permission is missing, only a permission
        // request is made. The page gets no reply, and nothing here opens the picker once the user
        // grants the permissions.
        if (!CheckMyPermissionUtils.checkWRITE_EXTERNAL(activity) || !CheckMyPermissionUtils.checkREAD_EXTERNAL(activity)
                || !CheckMyPermissionUtils.checkCAMERA(activity)) {
            CheckMyPermissionUtils.requestPickImagePermission(activity);
        } else {
            // 开启自定义的选择图片界面
            MultiImageSelector multiImageSelector = MultiImageSelector.create();
            multiImageSelector.showCamera(true);
            // A count of 0 or 1 gives single selection. Any other value goes to multi mode with
            // that limit, so a "number" of "3" allows up to three images.
            if (count == 0 || count == 1) {
                multiImageSelector.single();
            } else {
                multiImageSelector.count(count);
                multiImageSelector.multi();
            }
            // Constants.PICTURE is the request code the activity's result handling has to match
            // before it passes the intent to dealSelectPhotoBack.
            multiImageSelector.start(activity, Constants.PICTURE);
        }
    }

    public static void openPhoto(Activity activity, JSONObject data, CallBackFunction function) {
        // The limit stays at 9 when "number" is missing. A non-numeric value throws
        // NumberFormatException, which is not caught here. The finally block still opens the
        // picker with 9 before that exception propagates.
        int count = 9;
        try {
            count = Integer.parseInt(data.getString("number"));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            pickImage(activity, count);
        }
    }

    public static void insertData(Activity activity, JSONObject data, CallBackFunction function) {
        String key = null;
        String value = null;
        try {
            // org.json's getString throws on a missing key, so the catch replies with code "1" and
            // the exception message. Empty strings are rejected just below.
            key = data.getString("key");
            value = data.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), "")));
            return;
        }
        if (key == null || value == null || "".equals(key) || "".equals(value)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        // The write replaces any existing value for the key, so insertData and updateData store
        // data the same way and differ only in their reply message.
        PreferenceManager.setString(key, value);
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "插入成功", "")));
    }

    public static void updateData(Activity activity, JSONObject data, CallBackFunction function, BiometricPromptManager
            biometricPromptManager) {
        // Runs the same argument validation and write as insertData.
        String key = null;
        String value = null;
        try {
            key = data.getString("key");
            value = data.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), "")));
            return;
        }
        if (key == null || value == null || "".equals(key) || "".equals(value)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        PreferenceManager.setString(key, value);
        App.getLoggerHelper().e("地方1");
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "修改成功", "")));
    }

    /**
     * Unlike the other storage calls, this one replies with the raw stored string rather than an
     * H5CallBackBean. A missing argument, an empty key and a key with no stored value all produce
     * an empty string, so the page cannot tell these cases apart.
     */
    public static void queryData(Activity activity, JSONObject data, CallBackFunction function) {
        String key = null;
        try {
            key = data.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack("");
            return;
        }
        if (key == null || "".equals(key)) {
            function.onCallBack("");
            return;
        }
        String jsonValue = PreferenceManager.getString(key);
        App.getLoggerHelper().e("data data data:" + jsonValue);
        if (jsonValue == null || "".equals(jsonValue)) {
            function.onCallBack("");
            return;
        }
        function.onCallBack(jsonValue);
    }

    public static void deleteData(Activity activity, JSONObject data, CallBackFunction function) {
        String key = null;
        try {
            key = data.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), "")));
            return;
        }
        if (key == null || "".equals(key)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        // Removal goes through PreferencesUtils, and the success reply follows with no check on
        // the outcome of deleteKey.
        PreferencesUtils.getPreferences(App.getContext()).deleteKey(key);

        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "删除成功", "")));
    }

    public static void changeAppTextColor(BaseActivity activity, JSONObject data, CallBackFunction function) {
        // A missing "color" is caught and leaves color null, so the request ends in the
        // argument-error reply.
        String color = null;
        try {
            color = data.getString("color");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (color == null || "".equals(color)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        // On devices below API 23 (Android 6.0), the status bar is left unchanged and the reply
        // has code "1".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "机型Android版本必须高于Android6" +
                    ".0", "")));
            return;
        }

        // Only "white" and "black" change anything: "white" passes false and "black" passes true.
        // Any other non-empty value still gets the success reply with no change made.
        if ("white".equals(color)) {
            activity.changeStatusBarTextColor(false);
        }
        if ("black".equals(color)) {
            activity.changeStatusBarTextColor(true);
        }
        App.getLoggerHelper().e("地方2");
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "修改成功", "")));
    }

    public static void openPdf(BaseActivity activity, JSONObject data, CallBackFunction function) {
        // Without openPDFPermission, the reply is code "1". Otherwise the PDF and share fields are
        // copied into a SkipBean with a white top colour and the URL is logged. The setters run in
        // order and stop at the first missing key, so later fields stay unset.
        if (!CheckMyPermissionUtils.openPDFPermission(activity)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "需要权限", "")));
            return;
        }
        SkipBean skipBean = new SkipBean();
        try {
            skipBean.setSkipName(data.getString("pdfName"));
            skipBean.setSkipUrl(data.getString("pdfUrl"));
            skipBean.setSkipTopColor("white");

            skipBean.setWechatTitle(data.getString("wechatTitle"));
            skipBean.setMomentsTitle(data.getString("momentsTitle"));
            skipBean.setShareURL(data.getString("shareURL"));
            skipBean.setShareImageURL(data.getString("shareImageURL"));
            skipBean.setShareContentDescription(data.getString("shareContentDescription"));
            skipBean.setFailText(data.getString("failText"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        App.getLoggerHelper().e("pdf网址：" + skipBean.getSkipUrl());
    }

    public static void openHtml(BaseActivity activity, JSONObject data, CallBackFunction function) {
        SkipBean skipBean = new SkipBean();
        // The setters run in order until the first missing key. A missing htmlName therefore also
        // leaves the URL unset and leads to the argument error, while a missing htmlType does not.
        try {
            skipBean.setSkipName(data.getString("htmlName"));
            skipBean.setSkipUrl(data.getString("htmlUrl"));
            skipBean.setSkipTopColor("white");
            skipBean.setHtmlType(data.getString("htmlType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (skipBean.getSkipUrl() == null) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        // The success reply goes out before the activity starts, so a failure inside startActivity
        // is never reported to the page.
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "打开html成功", "")));

        Intent intent = new Intent();
        intent.setClass(activity, ShowWebUrlActivity.class);
        // The whole SkipBean travels as an intent extra under Constants.SKIP_URL, which requires
        // it to be Serializable or Parcelable.
        intent.putExtra(Constants.SKIP_URL, skipBean);
        activity.startActivity(intent);
    }

    public static void openUrl(BaseActivity activity, JSONObject data, CallBackFunction function) {
        SkipBean skipBean = new SkipBean();
        try {
            skipBean.setSkipUrl(data.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (skipBean.getSkipUrl() == null) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "打开html成功", "")));

        Intent intent = new Intent();
        // ACTION_VIEW lets the system pick a handler, typically a browser for an https URL. If no
        // app can handle the URI, startActivity throws ActivityNotFoundException after the success
        // reply has already been sent.
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(skipBean.getSkipUrl());
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    public static void getSystemId(BaseActivity activity, JSONObject data, CallBackFunction function) {
        // The device ID from DeviceHelper is sent as the third field of the bean.
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "获得机器码成功", DeviceHelper
                .getDeviceID
                (activity))));
    }

    public static void dealSelectPhotoBack(BaseActivity activity, CallBackFunction function, int requsetCode,
                                           int resultCode, Intent data) {
        // Only RESULT_OK goes on. A cancelled selection returns without calling back, so the page
        // receives no reply.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // The selector returns the chosen file paths as a string list under "select_result".
        List<String> pathArray = data.getStringArrayListExtra("select_result");
        App.getLoggerHelper().e("pathArray：！！！！" + pathArray.get(0));

        // fromArray receives the whole list as a single item, so each map runs once. Luban
        // compresses all the files on the io scheduler, compressImage turns them into one JSON
        // array of data URIs, and the result reaches the page on the main thread. An error in any
        // stage goes to the second consumer, which replies with code "1" and the throwable's
        // message.
        Flowable.fromArray(pathArray)
                .observeOn(Schedulers.io())
                .map(list -> Luban.with(activity).load(list).get())//将选择的图片文件传过来，进行异步的图片压缩处理，转换成压缩后属性的图片文件数组
                .map(files -> {
                    return compressImage(files);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((selectPhotoBase64) -> {
                    LogToFile.i("selectPhotoBase64:", selectPhotoBase64);
                    // 成功 base64 返回给h5
                    App.getLoggerHelper().e("传输~~~");
                    function.onCallBack(selectPhotoBase64);
                }, throwable -> function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", throwable.getMessage(), ""))));
    }

    /**
     * 将图片路径转换成Base64字符串，并转换成Json数组对象
     *
     * @param pathArray
     * @return jsonarray
     */
    private static String changeBase64Image(List<String> pathArray) {
        // Builds one data-URI string per path and labels each one image/png whatever the file's
        // real format. The JSON array text then passes through JsonUtils.stringToJson.
        List<String> base64Images = new ArrayList<>();
        for (int i = 0; i < pathArray.size(); i++) {
            base64Images.add("data:image/png;base64," + ImgUtil.GetImageStr(pathArray.get(i)));
        }
        return JsonUtils.stringToJson(new JSONArray(base64Images).toString());
    }

    /**
     * 将压缩后的图片文件转换成Base64字符串，并转换成Json数组对象
     *
     * @param pathArray
     * @return jsonarray
     */
    private static String compressImage(List<File> pathArray) {
        // Works the same as changeBase64Image but reads from compressed File objects. For two
        // picked images, the result is an array of two strings, each starting
        // "data:image/png;base64,".
        List<String> base64Images = new ArrayList<>();
        for (int i = 0; i < pathArray.size(); i++) {
            base64Images.add("data:image/png;base64," + ImgUtil.GetImageStr(pathArray.get(i)));
        }
        return JsonUtils.stringToJson(new JSONArray(base64Images).toString());
    }

    public static void dailPhone(BaseActivity activity, JSONObject data, CallBackFunction function) {
        // Without call permission, only a permission request is made and the page gets no reply.
        if (!CheckMyPermissionUtils.checkCallPhone(activity)) {
            CheckMyPermissionUtils.requestCallPermission(activity);
        } else {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call. A missing "number" leaves an empty string, which gives "tel:" and an
            // empty dialer.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String phoneNumStr = "";
            try {
                phoneNumStr = data.getString("number");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            App.getLoggerHelper().e("phoneNumStr:" + phoneNumStr);
            intent.setData(Uri.parse("tel:" + phoneNumStr.trim()));
            activity.startActivity(intent);
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "Dail phone success!", "")));
        }
    }

    public static void getMachineInfo(BaseActivity activity, JSONObject data, CallBackFunction function) {
        JSONObject machineInfo = new JSONObject();
        try {
            machineInfo.put(Constants.DEVICE_ID_TO_H5, DeviceHelper.getDeviceID(activity));
            // The language sent is always Constants.ENGLISH, whatever the device locale. If a
            // JSONException occurs, it is only logged and the page gets no reply.
            machineInfo.put(Constants.CURRENT_LANGUAGE_TO_H5, Constants.ENGLISH);
            function.onCallBack(machineInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getLoggerHelper().e("失败了啊" + e.toString());
        }
    }

    public static ShareManager getmShareManager() {
        return mShareManager;
    }

    /**
     * 第三方分享
     */
    public static void share(BaseActivity activity, JSONObject data, CallBackFunction function) {
        // Replaces the shared mShareManager and passes the callback to ShareManager, so the reply
        // to the page comes from there rather than from this method.
        mShareManager = new ShareManager(activity, function);
        mShareManager.initShare(data);
    }

    public static void jpushSetting(BaseActivity activity, JSONObject data, CallBackFunction function) {
        try {
            String switchState = data.getString("switch");
            // Any value other than "on", including a misspelling, stops push. Only a missing
            // "switch" key produces "fail". The replies here are plain strings, not beans.
            if ("on".equals(switchState)) {
                JPushInterface.resumePush(App.getContext());
            } else {
                JPushInterface.stopPush(App.getContext());
            }
            function.onCallBack("success");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack("fail");
        }
    }

    public static void softKeyBoardUp(BaseActivity activity, JSONObject data, CallBackFunction function,
                                      AndroidBug5497Workaround androidBug5497Workaround) {
    }

    public static void showShareDialog(Activity activity, SkipBean skipBean) {
        // A variant without a callback, for shares that start from a SkipBean; it also replaces
        // the shared mShareManager.
        mShareManager = new ShareManager(activity);
        mShareManager.initShare(skipBean);
    }

    @SuppressLint("NewApi")
    private static void zhiwenrenzheng(BiometricPromptManager biometricPromptManager, CallBackFunction function,
                                       String key, String value) {
        // When biometrics are available, the outcome maps to plain-string replies: success gives
        // "success", an error gives "fail" and cancel gives "cancel". onFailed only logs, so a
        // single failed match sends nothing. When biometrics are unavailable, touchLogin is set to
        // the none state and the reply is "change".
        if (biometricPromptManager.isBiometricPromptEnable()) {
            biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {

                @Override
                public void onUsePassword() {

                }

                @Override
                public void onSucceeded() {
                    App.getLoggerHelper().e("true~~~~");
                    // "success" is sent before the value is stored. The login path passes null key
                    // and value, so nothing is stored; the switch path passes touchLogin and the
                    // requested value.
                    function.onCallBack("success");
                    if (key != null && value != null) {
                        PreferenceManager.setString(key, value);
                    }
                }

                @Override
                public void onFailed() {
                    App.getLoggerHelper().e("failed~~~~");
                }

                @Override
                public void onError(int code, String reason) {
                    App.getLoggerHelper().e("fail~~~~");
                    function.onCallBack("fail");
                }

                @Override
                public void onCancel() {
                    //用户取消
                    function.onCallBack("cancel");
                }
            });
        } else {
            //不能使用指纹识别
            PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateNone);
            function.onCallBack("change");
        }
    }

    @SuppressLint("NewApi")
    public static void biometricLogin(BaseActivity activity, JSONObject data, CallBackFunction function,
                                      BiometricPromptManager biometricPromptManager) {
        String action = null;
        String value = null;
        try {
            // If "function" is present but "target" is missing, the exception skips both the
            // target check and reading "value". For example, {"function":"check"} still goes on to
            // the check branch with value null. If "target" is present but does not equal
            // touchLogin, the reply is "fail".
            action = data.getString("function");
            String target = data.getString("target");
            if (!Constants.touchLogin.equals(target)) {
                function.onCallBack("fail");
                return;
            }
            value = data.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (action == null) {
            function.onCallBack("fail");
            return;
        }

        switch (action) {
            case "login":
                //开始指纹验证
                zhiwenrenzheng(biometricPromptManager, function, null, null);
                break;
            case "switch":
                // Switching off is stored at once with no prompt. Any other value needs API 23 or
                // higher and enrolled fingerprints to go through the prompt, and the value is
                // stored only on success. Below API 23 there is no reply.
                if (Constants.fingerRecognizeStateOff.equals(value)) {
                    PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateOff);
                    function.onCallBack("success");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (biometricPromptManager.hasEnrolledFingerprints()) {
                        zhiwenrenzheng(biometricPromptManager, function, Constants.touchLogin, value);
                    } else {
                        function.onCallBack("change");
                    }
                }
                break;
            case "check":
                // When biometrics are available, a stored none state is raised to off so the page
                // can offer the switch, and the reply is "success". Otherwise the state is reset
                // to none and the reply is "fail". An unknown action gets no reply.
                if (biometricPromptManager.isBiometricPromptEnable()) {
                    String touchLoginValue = PreferenceManager.getString(Constants.touchLogin);
                    if (Constants.fingerRecognizeStateNone.equals(touchLoginValue)) {
                        PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateOff);
                    }
                    function.onCallBack("success");
                } else {
                    PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateNone);
                    function.onCallBack("fail");
                }
                break;
        }
    }

    //跳转指纹设置界面
    public static void openFingerPrintSettingPage(Context context) {
        Intent intent = new Intent(ACTION_SETTING);
        // FLAG_ACTIVITY_NEW_TASK allows a start from a non-activity context. Any exception, such
        // as a missing settings activity, is swallowed silently.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void logout(BaseActivity activity, JSONObject data, CallBackFunction function, BridgeWebView
            wv) {
        // Logout only clears the cache and sends no reply to the page.
        clearCache(activity, wv);
    }

    public static void clearCache(Activity activity, BridgeWebView wv) {
        //H5页面清除缓存
        if (activity != null && wv != null) {
            try {
                // createInstance has to come first, because CookieSyncManager.getInstance throws
                // IllegalStateException when no instance exists. removeAllCookie clears the
                // app-wide WebView cookie store, not just this view's cookies.
                CookieSyncManager.createInstance(activity);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();

                wv.clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //清除其他的缓存
        if (CheckMyPermissionUtils.openPDFPermission(activity)) {
            deleteDir(getCacheDir());
        }
    }

    public static String getCacheDir() {
        // Constants.FileCache is appended straight to a path that has no trailing separator, so it
        // has to start with one.
        return App.getContext().getCacheDir().getAbsolutePath() + Constants.FileCache;
    }

    //删除指定目录下文件及目录
    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // Deletes depth-first: files are removed, subdirectories are handled recursively, and then
        // the directory itself is removed. The results of the delete calls are ignored, so a file
        // that cannot be deleted leaves its parent directory in place without any signal.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递归的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    public static void sendEmail(MainActivity activity, JSONObject data,
                                 CallBackFunction function, BridgeWebView wv) {
        // optString gives "" for a missing "to", which produces a bare "mailto:" and an empty
        // recipient.
        String to = data.optString("to");

        // 使用隐式意图，不指定启动的组件，发送电子邮件
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the choice to email apps. The subject and body
        // are set to empty strings.
        intent.setData(Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        activity.startActivity(intent);

        // "success" only means the mail app was launched, not that a message was sent.
        function.onCallBack("success");
    }
}
