/*
 * Serves native calls made from H5 pages through the JS bridge. Most public methods take the
 * calling activity, the page's JSON arguments and a CallBackFunction that carries a reply back. A
 * typical method reads its arguments, then does one piece of native work: key/value preferences,
 * opening another screen or app, a biometric check, push registration or file sharing. It replies
 * with JSON built from H5CallBackBean, with status "0" on success paths and "1" on error paths, or
 * with a bare string such as "success". The photo flow is split in two: pickImage starts the
 * picker, and dealSelectPhotoBack must later be handed the activity result. mShareManager is the
 * one field that calls replace.
 */
package hk.com.fenvilin.custApp.dealh5call;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.cqzs.okhttp.OkHttpUtil;
import com.cqzs.okhttp.callback.FileCallBack;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.activity.MainActivity;
import hk.com.fenvilin.custApp.activity.ShowPdfActivity;
import hk.com.fenvilin.custApp.activity.ShowPdfNoCopyActivity;
import hk.com.fenvilin.custApp.activity.ShowWebUrlActivity;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.H5CallBackBean;
import hk.com.fenvilin.custApp.bean.SignPopopPdfBean;
import hk.com.fenvilin.custApp.bean.TagAliasBean;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.fingerprintidentification.BiometricPromptManager;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.preference.PreferencesUtils;
import hk.com.fenvilin.custApp.service.ToastService;
import hk.com.fenvilin.custApp.service.impl.ImageServiceImpl;
import hk.com.fenvilin.custApp.service.impl.ToastServiceImpl;
import hk.com.fenvilin.custApp.sgq_code.activity.PdfWithShareActivity;
import hk.com.fenvilin.custApp.sgq_code.activity.SignPdfActivity;
import hk.com.fenvilin.custApp.share.ShareManager;
import hk.com.fenvilin.custApp.utils.AndroidBug5497Workaround;
import hk.com.fenvilin.custApp.utils.CommonUtils;
import hk.com.fenvilin.custApp.utils.CustomProgressUtil;
import hk.com.fenvilin.custApp.utils.DeviceHelper;
import hk.com.fenvilin.custApp.utils.ImgUtil;
import hk.com.fenvilin.custApp.utils.JsonUtils;
import hk.com.fenvilin.custApp.utils.LoggerHelper;
import hk.com.fenvilin.custApp.utils.localutil.CheckMyPermissionUtils;
import hk.com.fenvilin.custApp.utils.myjspush.TagAliasOperatorHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtil {
    /**
     * Log tag used by compressImage and the Marketing Cloud failure log in getFirebaseToken.
     */
    private static String TAG = "WebViewUtil";
    private static final String ACTION_SETTING = "android.settings.SETTINGS";
    /**
     * Holds the ShareManager made by the latest share or showShareDialog call; each call replaces
     * it, so getmShareManager returns only the most recent one.
     */
    private static ShareManager mShareManager;

    /**
     * Starts the system document picker for images. The picked URIs arrive in the activity's
     * onActivityResult under the Constants.PICTURE request code. If no picker can be started, only
     * a toast is shown.
     */
    public static void pickImage(Activity activity, int number) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Only switches between single and multiple selection; the count itself is not
            // enforced. For example, number 1 gives single pick, and 3 or 9 both allow any number.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, (number > 1));
            activity.startActivityForResult(intent, Constants.PICTURE);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开图库", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the requested image count from "number" as a string and opens the picker; no reply is
     * sent here.
     */
    public static void openPhoto(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        // Kept when "number" is missing, so a bare call allows multiple selection.
        int number = 9;
        try {
            String numberStr = jsonObject.getString("number");
            number = Integer.parseInt(numberStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block opens the picker even after a JSONException. A non-numeric
            // "number" throws NumberFormatException, which is not caught here; the picker still
            // opens before it propagates.
            pickImage(activity, number);
        }
    }

    /**
     * Stores one string pair in PreferenceManager for the page. Both "key" and "value" must be
     * present and non-empty, or status "1" is sent and nothing is written.
     */
    public static void insertData(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        String key = null;
        String value = null;
        try {
            key = jsonObject.getString("key");
            value = jsonObject.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), "")));
            return;
        }
        // getString already throws on a missing key, so in practice this rejects empty strings. An
        // existing value under the same key is overwritten.
        if (key == null || value == null || "".equals(key) || "".equals(value)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }

        PreferenceManager.setString(key, value);
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "插入成功", "")));
    }

    /**
     * Same checks and write as insertData, differing only in the reply message. There is no check
     * that the key already exists, so it also creates new entries.
     */
    public static void updateData(Activity activity, JSONObject jsonObject, CallBackFunction function, BiometricPromptManager manager) {
        String key = null;
        String value = null;
        try {
            key = jsonObject.getString("key");
            value = jsonObject.getString("value");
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
     * Replies with the stored value itself, not wrapped in H5CallBackBean. A missing key argument,
     * an empty key and an absent or empty stored value all reply "", so the page cannot tell these
     * cases apart.
     */
    public static void queryData(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        String key = null;
        try {
            key = jsonObject.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack("");
            return;
        }
        if (key == null || "".equals(key)) {
            function.onCallBack("");
            return;
        }

        String value = PreferenceManager.getString(key);
        if (value == null || "".equals(value)) {
            function.onCallBack("");
            return;
        }
        function.onCallBack(value);
    }

    /**
     * Removes one key through PreferencesUtils on the application context. Status "1" is sent if
     * "key" is missing or empty.
     */
    public static void deleteData(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        String key = null;
        try {
            key = jsonObject.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack((JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), ""))));
            return;
        }
        if (key == null || "".equals(key)) {
            function.onCallBack((JsonUtils.toJson(new H5CallBackBean("1", "入参错误", ""))));
            return;
        }
        PreferencesUtils.getPreferences(App.getContext()).deleteKey(key);
        function.onCallBack((JsonUtils.toJson(new H5CallBackBean("0", "删除成功", ""))));

    }

    /**
     * Switches status bar text between light and dark for the H5 page through
     * BaseActivity.changeStatusBarTextColor.
     */
    public static void changeAppTextColor(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        String color = null;
        try {
            color = jsonObject.getString("color");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // color stays null when "color" is missing, because the JSONException above is swallowed;
        // that case gets the same status "1" reply as an empty value.
        if (color == null || "".equals(color)) {
            function.onCallBack((JsonUtils.toJson(new H5CallBackBean("1", "入参错误", ""))));
            return;
        }
        // The status bar text colour is only changed on Android 6.0 (API 23) and later, so older
        // devices get status "1" before anything is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            function.onCallBack((JsonUtils.toJson(new H5CallBackBean("1", "机型Android版本必须高于Android6.0", ""))));
            return;
        }
        // "white" passes false and "black" passes true. Any other non-empty value changes nothing,
        // yet still falls through to the status "0" reply.
        if ("white".equals(color)) {
            activity.changeStatusBarTextColor(false);
        }
        if ("black".equals(color)) {
            activity.changeStatusBarTextColor(true);
        }
        App.getLoggerHelper().e("地方2");
        function.onCallBack((JsonUtils.toJson(new H5CallBackBean("0", "修改成功", ""))));

    }

    /**
     * Opens ShowPdfActivity with a SkipBean carrying the PDF address and share texts. The only
     * reply is the status "1" sent when PDF permission is missing.
     */
    public static void openPdf(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        if(!CheckMyPermissionUtils.openPDFPermission(activity)){
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "需要权限", "")));
            return;
        }
        SkipBean bean = new SkipBean();
        // getString throws at the first missing key and skips the rest, but the activity still
        // opens. For example, if "shareURL" is missing: name, url, top colour, wechatTitle and
        // momentsTitle are set, while shareURL, shareImageURL, description and failText stay
        // unset.
        try {
            String pdfName = jsonObject.getString("pdfName");
            bean.setSkipName(pdfName);
            String pdfUrl = jsonObject.getString("pdfUrl");
            bean.setSkipUrl(pdfUrl);
            bean.setSkipTopColor("white");
            String wechatTitle = jsonObject.getString("wechatTitle");
            bean.setWechatTitle(wechatTitle);
            String momentsTitle = jsonObject.getString("momentsTitle");
            bean.setMomentsTitle(momentsTitle);
            String shareURL = jsonObject.getString("shareURL");
            bean.setShareURL(shareURL);
            String shareImageURL = jsonObject.getString("shareImageURL");
            bean.setShareImageURL(shareImageURL);
            String shareContentDescription = jsonObject.getString("shareContentDescription");
            bean.setShareContentDescription(shareContentDescription);
            String failText = jsonObject.getString("failText");
            bean.setFailText(failText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        App.getLoggerHelper().e("pdf网址：" + bean.getSkipUrl());
        // No reply is sent on this path; the page only learns of failure through the permission
        // reply above.
        Intent mIntent = new Intent(activity, ShowPdfActivity.class);
        mIntent.putExtra(Constants.SKIP_URL, bean);
        activity.startActivity(mIntent);
    }

    /**
     * Opens ShowWebUrlActivity for an in-app page with a white top bar.
     */
    public static void openHtml(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        SkipBean bean = new SkipBean();
        try {
            String htmlName = jsonObject.getString("htmlName");
            bean.setSkipName(htmlName);
            String htmlUrl = jsonObject.getString("htmlUrl");
            bean.setSkipUrl(htmlUrl);
            bean.setSkipTopColor("white");
            String htmlType = jsonObject.getString("htmlType");
            bean.setHtmlType(htmlType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because "htmlName" is read first, a missing name also leaves the URL unset and lands
        // here. A missing "htmlType" comes after the URL is set, so the page still opens.
        if (bean.getSkipUrl() == null) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        // The success reply is sent before the activity is started, so it only reports that the
        // request was accepted.
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "打开html成功", "")));

        Intent mIntent = new Intent(activity, ShowWebUrlActivity.class);
        mIntent.putExtra(Constants.SKIP_URL, bean);
        activity.startActivity(mIntent);
    }

    /**
     * Same flow as openHtml, including the null-URL check and the reply before start.
     */
    public static void openHtmlWhiteTitle(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        SkipBean bean = new SkipBean();
        try {
            String htmlName = jsonObject.getString("htmlName");
            bean.setSkipName(htmlName);
            String htmlUrl = jsonObject.getString("htmlUrl");
            bean.setSkipUrl(htmlUrl);
            // Black is the only difference from openHtml, which uses white.
            bean.setSkipTopColor("black");
            String htmlType = jsonObject.getString("htmlType");
            bean.setHtmlType(htmlType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bean.getSkipUrl() == null) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "打开html成功", "")));

        Intent mIntent = new Intent(activity, ShowWebUrlActivity.class);
        mIntent.putExtra(Constants.SKIP_URL, bean);
        activity.startActivity(mIntent);
    }

    /**
     * Hands the "url" value to whatever installed app handles it, instead of an in-app screen.
     */
    public static void openUrl(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        SkipBean bean = new SkipBean();
        try {
            String url = jsonObject.getString("url");
            bean.setSkipUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bean.getSkipUrl() == null) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "打开html成功", "")));
        // ACTION_VIEW with the parsed URI lets the system pick a handler by scheme, for example a
        // browser for an https address.
        Intent action = new Intent();        //创建Intent
        action.setAction(Intent.ACTION_VIEW);    //设置Intent动作
        action.setData(Uri.parse(bean.getSkipUrl()));         //设置Intent-data
        activity.startActivity(action);    //启动Activity

    }

    /**
     * Replies status "0" with the device id from DeviceHelper as the third field.
     */
    public static void getSystemId(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "获得机器码成功", DeviceHelper.getDeviceID(activity))));
    }


    /**
     * Turns the picker result into base64 images for the page. It replies once per selected image,
     * each reply being a JSON array with one data URL, or "[]" for an image that could not be
     * read.
     */
    public static void dealSelectPhotoBack(BaseActivity activity, CallBackFunction function, int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result returns without any reply.
        if (Activity.RESULT_OK != resultCode || null == data) {
            return;
        }
        List<Uri> uriList = new ArrayList<>();
        // With multiple selection the URIs come in ClipData. A single pick usually comes only
        // through getData, so both sources are checked.
        if (null != data.getClipData()) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                ClipData.Item item = data.getClipData().getItemAt(i);
                Uri uri = item.getUri();
                uriList.add(uri);
            }
        } else if (null != data.getData()) {
            Uri uri = data.getData();
            uriList.add(uri);
        }
        // Keeps read access to each chosen document beyond this activity's lifetime. This works
        // for URIs from ACTION_OPEN_DOCUMENT, which pickImage requests.
        for (Uri uri : uriList) {
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION); //记得获取URI权限
        }
        // Opening and encoding run on the io scheduler, and replies are switched back to the main
        // thread before reaching the bridge. A thrown error ends the stream, so later URIs in the
        // list get no reply.
        Flowable.fromIterable(uriList)
                .observeOn(Schedulers.io())
                .map(uri -> compressImage(activity.getContentResolver().openInputStream(uri)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    function.onCallBack(result);
                }, throwable -> function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", throwable.getMessage(), ""))));
    }

    /**
     * Builds a JSON array of PNG data URLs from image paths, each encoded by ImgUtil.GetImageStr,
     * then passes it through JsonUtils.stringToJson.
     */
    private static String changeBase64Image(List<String> stringList) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < stringList.size(); i++) {
            list.add("data:image/png;base64," + ImgUtil.GetImageStr(stringList.get(i)));
        }

        return JsonUtils.stringToJson(new JSONArray(list).toString());
    }

    /**
     * Re-encodes one image stream as JPEG at quality 70 and returns it as a one-element JSON array
     * string. Any failure is logged and gives "[]".
     */
    private static String compressImage(InputStream inputStream) {
        try {
            // decodeStream returns null for data it cannot decode. The compress call then throws,
            // and the catch turns that into "[]".
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream); //Bitmap 方式
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = 2;

            // NO_WRAP keeps the base64 text on one line, as a data URL needs. The "image/jpeg"
            // prefix matches the JPEG format used above.
            String base64Str = "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            // Frees the bitmap's pixels once its bytes are copied, and closes the stream passed in
            // by the caller.
            bitmap.recycle();
            baos.close();
            inputStream.close();
            // The result looks like ["data:image/jpeg;base64,..."].
            return new JSONArray().put(base64Str).toString();
        } catch (Exception e) {
            Log.e(TAG, "compressImage error: ", e);
            return "[]";
        }

    }

    /**
     * Overload for files that builds PNG data URLs with ImgUtil.GetImageStr; the output has the
     * same shape as changeBase64Image.
     */
    private static String compressImage(List<File> fileList) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            list.add("data:image/png;base64," + ImgUtil.GetImageStr(fileList.get(i)));
        }

        return JsonUtils.stringToJson(new JSONArray(list).toString());
    }

    /**
     * Opens the dialer with "number" filled in when the call-phone permission check passes.
     */
    public static void dailPhone(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        if (CheckMyPermissionUtils.checkCallPhone(activity)) { // 检查是否获得了权限（Android6.0运行时权限）
            // ACTION_DIAL only shows the number in the dialer; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String phoneNumStr = "";
            try {
                // A missing "number" leaves "", giving a dialer with no number. trim below strips
                // surrounding spaces.
                phoneNumStr = jsonObject.getString("number");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            App.getLoggerHelper().e("phoneNumStr:" + phoneNumStr);
            intent.setData(Uri.parse("tel:" + phoneNumStr.trim()));
            activity.startActivity(intent);
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "Dail phone success!", "")));
        } else {
            // On this path the permission is requested and no reply is sent, so the page must ask
            // again after it is granted.
            CheckMyPermissionUtils.requestCallPermission(activity);                    // 若没有权限，申请权限
        }

    }

    /**
     * Replies with a plain JSON object, not an H5CallBackBean, holding the device id and a
     * language value. If building the object throws, only a log line is written and no reply is
     * sent.
     */
    public static void getMachineInfo(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        JSONObject machineInfo = new JSONObject();
        try {
            machineInfo.put(Constants.DEVICE_ID_TO_H5, DeviceHelper.getDeviceID(activity));
            //Fixed language instead of the device's
            machineInfo.put(Constants.CURRENT_LANGUAGE_TO_H5, Constants.ENGLISH);
            function.onCallBack(machineInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getLoggerHelper().e("失败了啊" + e.toString());
        }
    }

    /**
     * Exposes the ShareManager from the latest share or showShareDialog call.
     */
    public static ShareManager getmShareManager() {
        return mShareManager;
    }

    /**
     * Creates a ShareManager bound to this callback, so the share result can be reported to the
     * page, then starts it from the JSON arguments.
     */
    public static void share(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        mShareManager = new ShareManager(activity, function);
        mShareManager.initShare(jsonObject);
    }

    /**
     * Native-side share from a SkipBean with no bridge callback; it also replaces mShareManager.
     */
    public static void showShareDialog(Activity activity, SkipBean bean) {
        mShareManager = new ShareManager(activity);
        mShareManager.initShare(bean);
    }

    /**
     * Runs the biometric prompt and maps each outcome to a string reply: "usePassword", "success",
     * "fail" or "cancel". If key and value are given, they are saved only on success.
     */
    private static void zhiwenrenzheng(BiometricPromptManager mManager, CallBackFunction function, String key, String value) {
        if (mManager.isBiometricPromptEnable()) {
            mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {

                @Override
                public void onUsePassword() {
                    App.getLoggerHelper().e("pass~~~~");
                    function.onCallBack("usePassword");
                }

                @Override
                public void onSucceeded() {
                    App.getLoggerHelper().e("true~~~~");
                    function.onCallBack("success");
                    // biometricLogin's "login" branch passes null for both, so only "switch"
                    // persists a value here.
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
                    function.onCallBack("cancel");
                }
            });
        } else {
            // When biometrics cannot be used, the stored touchLogin state is reset to
            // Constants.fingerRecognizeStateNone and the page is told "change".
            PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateNone);
            function.onCallBack("change");
        }
    }

    /**
     * Dispatches biometric requests by "function": "login", "check" or "switch". Only the
     * "touchLogin" target is accepted; "value" is read only for that target.
     */
    public static void biometricLogin(BaseActivity activity, JSONObject jsonObject, CallBackFunction function, BiometricPromptManager mManager) {
        String functionStr = null;
        String target = null;
        String value = null;
        try {
            functionStr = jsonObject.getString("function");
            target = jsonObject.getString("target");
            // Any other target replies "fail" at once. A missing "target" throws before this test
            // and skips it.
            if ("touchLogin".equals(target)) {
                value = jsonObject.getString("value");
            } else {
                function.onCallBack("fail");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (functionStr == null) {
            function.onCallBack("fail");
            return;
        }
        // A "function" value outside the three cases gets no reply.
        switch (functionStr) {
            case "login":
                zhiwenrenzheng(mManager, function, null, null);
                break;
            case "check":
                // "check" upgrades a stored None state to Off when biometrics are available, so
                // the feature shows as available but off. It leaves an On or Off state unchanged.
                if (mManager.isBiometricPromptEnable()) {
                    if (Constants.fingerRecognizeStateNone.equals(PreferenceManager.getString(Constants.touchLogin))) {
                        PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateOff);
                    }
                    function.onCallBack("success");
                } else {
                    PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateNone);
                    function.onCallBack("fail");
                }
                break;
            case "switch":
                // Turning off needs no authentication. Any other value is stored only after a
                // successful prompt, and only if fingerprints are enrolled; otherwise the reply is
                // "change".
                if (Constants.fingerRecognizeStateOff.equals(value)) {
                    PreferenceManager.setString(Constants.touchLogin, Constants.fingerRecognizeStateOff);
                    function.onCallBack("success");
                } else {
                    // Below Android 6.0 a non-Off switch gets no reply.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mManager.hasEnrolledFingerprints()) {
                            zhiwenrenzheng(mManager, function, Constants.touchLogin, value);
                        } else {
                            function.onCallBack("change");
                        }
                    }

                }
                break;
        }

    }

    /**
     * Opens the general system settings screen. FLAG_ACTIVITY_NEW_TASK is needed because the
     * context may not be an activity, and a failure to start is ignored.
     */
    public static void openFingerPrintSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Logging out here only clears cookies, web cache and the file cache; no reply is sent.
     */
    public static void logout(BaseActivity activity, JSONObject jsonObject, CallBackFunction function, BridgeWebView bridgeWebView) {
        clearCache(activity, bridgeWebView);
    }

    /**
     * Clears all WebView cookies and the bridge WebView's cache when both arguments are present,
     * then deletes the cache directory if the PDF permission check passes.
     */
    public static void clearCache(Activity activity, BridgeWebView bridgeWebView) {
        if (null != activity && null != bridgeWebView) {
            try {
                // CookieSyncManager.getInstance throws unless createInstance has been called
                // first, so this line must stay before the sync.
                CookieSyncManager.createInstance(activity);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                // true also removes the WebView's disk cache, not just its memory cache.
                bridgeWebView.clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // clear fileHelper dir
        if(CheckMyPermissionUtils.openPDFPermission(activity)){
            // The directory is removed only when the storage permission check passes.
            WebViewUtil.deleteDir(getCacheDir());
        }
    }

    /**
     * Returns the cache directory path that CommonUtils provides.
     */
    public static String getCacheDir() {
        return CommonUtils.getCacheDir();
    }

    public static void deleteDir(String url) {
        deleteDirWihtFile(new File(url));
    }

    /**
     * Recursively deletes a directory tree, returning at once for a null, missing or non-directory
     * path.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Children are removed before the directory itself, because File.delete fails on a
        // directory that still has entries.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Opens a mail composer addressed to "to" with an empty subject and body, then replies
     * "success" once the activity is started.
     */
    public static void sendEmail(MainActivity activity, JSONObject jsonObject, CallBackFunction function, BridgeWebView bridgeWebView) {

        String email = jsonObject.optString("to");

        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps. A missing "to" gives
        // "mailto:" with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        activity.startActivity(intent);
        function.onCallBack("success");
    }

    /**
     * Saves the image given in "image" through ImageServiceImpl.downQrCode and shows the
     * page-supplied success or fail text as a toast. No reply goes back to the page on any path.
     */
    public static void saveToAlbum(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        if(CheckMyPermissionUtils.readAndrWritePermission(activity)){
            String image = jsonObject.optString("image");
            String successText = jsonObject.optString("successText");
            String failText = jsonObject.optString("failText");

            ImageServiceImpl imageService = new ImageServiceImpl();
            // The boolean result only selects which toast text is shown.
            boolean saved = imageService.downQrCode(activity, image);
            ToastService toastService = new ToastServiceImpl();
            if (saved) {
                toastService.shortToast(activity, successText);
            } else {
                toastService.shortToast(activity, failText);
            }
        }

    }

    /**
     * Registers the "partyId" value with TagAliasOperatorHelper as an alias or as a single tag. A
     * missing "type" or "partyId" throws JSONException to the caller.
     */
    public static void setPush(Activity mContext, JSONObject jsonObject, CallBackFunction function) throws JSONException {
        String type = jsonObject.getString("type");
        String partyId = jsonObject.getString("partyId");
        TagAliasBean tagAliasBean = new TagAliasBean();
        // A type other than "alias" or "tag" leaves the bean with neither set, but it is still
        // passed to handleAction.
        if ("alias".equals(type)) {
            tagAliasBean.isAliasAction = true;
            tagAliasBean.alias = partyId;
        }
        if ("tag".equals(type)) {
            tagAliasBean.isAliasAction = false;
            Set<String> stringSet = new LinkedHashSet<>();
            stringSet.add(partyId);
            tagAliasBean.tags = stringSet;
        }
        // The action code 2 is handed to handleAction as is.
        tagAliasBean.action = 2;
        // The shared counter is bumped before use, so each call passes a new sequence number.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(App.getContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Deletes both the cache and the extra directory from CommonUtils when the storage permission
     * check passes.
     */
    public static void deletePDFFile(Activity activity) {
        if(CheckMyPermissionUtils.readAndrWritePermission2(activity)){
            CommonUtils.deleteDir(CommonUtils.getCacheDir());
            CommonUtils.deleteDir(CommonUtils.getExtraDir());
        }
    }

    /**
     * Like openPdf, but opens ShowPdfNoCopyActivity and adds a "hintText" extra taken from
     * "titleText".
     */
    public static void openSpecialPdf(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
      if(!CheckMyPermissionUtils.openPDFPermission(activity)){
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "需要权限", "")));
            return;
        }
        SkipBean bean = new SkipBean();
        String hintText = "";
        try {
            String pdfName = jsonObject.getString("pdfName");
            bean.setSkipName(pdfName);
            String pdfUrl = jsonObject.getString("pdfUrl");
            bean.setSkipUrl(pdfUrl);
            bean.setSkipTopColor("white");
            String failText = jsonObject.getString("failText");
            bean.setFailText(failText);
            // titleText is read last with optString. A missing earlier key throws first and leaves
            // hintText as "", while a missing titleText alone also gives "".
            hintText = jsonObject.optString("titleText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        App.getLoggerHelper().e("pdf网址：" + bean.getSkipUrl());
        Intent mIntent = new Intent(activity, ShowPdfNoCopyActivity.class);
        mIntent.putExtra(Constants.SKIP_URL, bean);
        mIntent.putExtra("hintText", hintText);

        activity.startActivity(mIntent);
    }

    /**
     * Sets the Marketing Cloud contact key from "partId", which becomes "" when that key is
     * missing.
     */
    public static void setCrmId(JSONObject jsonObject) {
        final String pardId = jsonObject.optString("partId");
        // requestSdk runs the listener once the SDK is ready, so the key may be set after this
        // method has returned. commit applies the edit.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk marketingCloudSdk) {
                // You can use the marketingCloudSdk object
                RegistrationManager.Editor registrationEditor = marketingCloudSdk.getRegistrationManager().edit();
                registrationEditor.setContactKey(pardId);
                registrationEditor.commit();

            }
        });
    }

    public static void softKeyBoardUp(BaseActivity activity, JSONObject jsonObject, CallBackFunction function, AndroidBug5497Workaround androidBug5497Workaround) {
    }

    /**
     * Opens SignPdfActivity for a document to be signed. The only reply is the status "1" sent
     * when PDF permission is missing.
     */
    public static void openHaveSignPopupPdf(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        if(!CheckMyPermissionUtils.openPDFPermission(activity)){
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "需要权限", "")));
            return;
        }
        // only the keys are logged, the values carry the token
        Log.i("pdf传过来得数据===", String.valueOf(jsonObject.names()));
        // Every value uses optString, so a missing key gives "" rather than an exception.
        String partId = jsonObject.optString("partId");
        String token = jsonObject.optString("token");
        String filename = jsonObject.optString("filename");
        String url = jsonObject.optString("url");
        String policyNo = jsonObject.optString("policyNo");
        String ePolicyInd = jsonObject.optString("ePolicyInd");
        String color = jsonObject.optString("color");
        String phoneNumber = jsonObject.optString("mobile");
        String userName = jsonObject.optString("username");
        String fileTitle = jsonObject.optString("fileTitle");
        String failText = jsonObject.optString("failText");
        String email = jsonObject.optString("email");
        String entryData = jsonObject.optString("entryData");
        String biometric = jsonObject.optString("biometricFlag");
        String optCheckFlag = jsonObject.optString("otpCheckFlag");

        // A call without "url" returns silently, with no reply and no screen.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Nine values go into SignPopopPdfBean under Constants.SKIP_URL. The rest are passed as
        // separate extras named as in the request, except "otpCheckFlag", which is read from the
        // same key.
        SignPopopPdfBean bean = new SignPopopPdfBean(partId, token, filename, url, policyNo, ePolicyInd, color, phoneNumber,userName);
        Intent mIntent = new Intent(activity, SignPdfActivity.class);
        mIntent.putExtra("fileTitle", fileTitle);
        mIntent.putExtra("failText", failText);
        mIntent.putExtra("email", email);
        mIntent.putExtra("entryData", entryData);
        mIntent.putExtra("biometricFlag", biometric);
        mIntent.putExtra("otpCheckFlag", optCheckFlag);
        mIntent.putExtra(Constants.SKIP_URL, bean);
        activity.startActivity(mIntent);
    }

    /**
     * Opens PdfWithShareActivity with the PDF name, address and fail text.
     */
    public static void openPdfWithShare(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        if(!CheckMyPermissionUtils.openPDFPermission(activity)){
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "需要权限", "")));
            return;
        }
        SkipBean bean = new SkipBean();
        try {
            String pdfName = jsonObject.getString("pdfName");
            bean.setSkipName(pdfName);
            String pdfUrl = jsonObject.getString("pdfUrl");
            bean.setSkipUrl(pdfUrl);
            bean.setSkipTopColor("white");
            String failText = jsonObject.getString("failText");
            bean.setFailText(failText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both the address and the name are required; without them it returns silently with no
        // reply.
        if (TextUtils.isEmpty(bean.getSkipUrl()) || TextUtils.isEmpty(bean.getSkipName())) {
            return;
        }
        App.getLoggerHelper().e("pdf网址：" + bean.getSkipUrl());
        Intent mIntent = new Intent(activity, PdfWithShareActivity.class);
        mIntent.putExtra(Constants.SKIP_URL, bean);
        activity.startActivity(mIntent);
    }

    /**
     * Fetches the FCM registration token asynchronously. It forwards the token to the Marketing
     * Cloud SDK, then replies to the page from the completion listener.
     */
    public static void getFirebaseToken(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed task replies status "1" with the exception message.
                        if (!task.isSuccessful()) {
                            Log.w("App", "Fetching FCM registration token failed", task.getException());
                            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", task.getException().getMessage(), "")));
                            return;
                        }

                        // If task is successful and you have initialized the SDK
                        try {
                            // Errors from the Marketing Cloud call are caught and logged, so the
                            // page still gets the token.
                            MarketingCloudSdk.requestSdk(sdk -> sdk.getPushMessageManager().setPushToken(task.getResult()));

                        } catch (Exception e) {
                            // Marketing Cloud Sdk not yet ready
                            Log.e(TAG, "Failed to set MarketingCloudSdk:" + e);
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log and return to H5
                        Log.d("token===>", "token received");
                        // The token is returned as the third field of H5CallBackBean.
                        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "获取token成功", token)));
                    }
                });
    }

    /**
     * Subscribes this device to the FCM topic named in "topic" and replies status "0" or "1" when
     * the task completes.
     */
    public static void setFirebaseTopic(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        String topic = jsonObject.optString("topic");
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(!task.isSuccessful()){
                            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", task.getException().getMessage(), "")));
                            return;
                        }
                        function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "设置主题成功", "")));
                    }
                });
    }

    /**
     * Replies the bare string "YES" or "NO" depending on whether the package named in
     * "appPackageName" is installed. Bad input gets status "1" JSON instead.
     */
    public static void checkAppInstalled(Activity activity, JSONObject jsonObject, CallBackFunction function) {
        if(activity == null || jsonObject == null){
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：参数为空", "")));
            return;
        }

        // The has check gives a specific message for a missing field, ahead of the generic
        // getString error below.
        if (!jsonObject.has("appPackageName")) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：缺少appPackageName字段", "")));
            return;
        }
        String appPackageName = null;
        try {
            appPackageName = jsonObject.getString("appPackageName");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), "")));
            return;
        }

        PackageManager packageManager = activity.getPackageManager();
        boolean isInstalled = true;
        try {
            // throws if the package is not installed
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a NameNotFoundException marks the package as absent; it stays true otherwise.
            isInstalled = false;
        }

        Log.d("TAG", "Checking installation for package: " + appPackageName + ", installed: " + isInstalled);

        if (isInstalled) {
            function.onCallBack("YES");
        } else {
            function.onCallBack("NO");
        }
    }

    /**
     * Opens another app through a URL scheme taken from "urlScheme". It replies "notInstalled",
     * "success" or "fail", or status "1" JSON for bad input.
     */
    public static void openExternalApp(BaseActivity activity, JSONObject jsonObject, CallBackFunction function) {
        String urlScheme = null;
        try {
            urlScheme = jsonObject.getString("urlScheme");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：" + e.getMessage(), "")));
            return;
        }
        
        if (urlScheme == null || urlScheme.isEmpty()) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误：urlScheme 为空", "")));
            return;
        }
        
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
        
        // 检查是否有应用可以处理该intent
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            function.onCallBack("notInstalled");
            return;
        }
        
        try {
            // "success" is sent only after startActivity returns without throwing.
            activity.startActivity(intent);
            function.onCallBack("success");
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack("fail");
        }
    }

    /**
     * Opens this app's notification settings. If that fails, it falls back to the app details
     * page, and a second failure is ignored.
     */
    public static void startNotificationSetting(Context context) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Android 8.0及以上跳转通知设置页面
            mIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            mIntent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            // Android 5.0~7.1跳转通知设置页面
            mIntent.putExtra("app_package", context.getPackageName());
            mIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            // One intent carries both sets of extras, so the same call covers the settings screens
            // of older and newer Android versions.
            context.startActivity(mIntent);
        } catch (Exception e) {
            // 跳转应用程序设置页面
            try {
                // The app details page is reached by the "package" URI built from this app's
                // package name.
                Intent mIntent = new Intent();
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } catch (Exception e2) {

            }
        }
    }


    /**
     * Returns whether the user allows notifications from this app overall.
     */
    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Shares a PDF by downloading it under pdfTitle, falling back to sharing the URL as text. It
     * returns early only when both the URL and the title are empty.
     */
    public static void sharePdf(Activity activity,String pdfUrl, String pdfTitle) {
        if (TextUtils.isEmpty(pdfUrl) && TextUtils.isEmpty(pdfTitle)) {
            return;
        }
        downloadFile(activity,pdfUrl,pdfTitle);
    }

    /**
     * Downloads contentUrl into CommonUtils.getExtraDir under pdfTitle and shares the file. A
     * failed download shares the URL as text instead.
     */
    private static void downloadFile(Activity mContext,String contentUrl,String pdfTitle) {
        if (!CommonUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }
        // A title that would place the file outside the extra directory is not downloaded; the URL
        // is shared as text instead.
        if (!isInsideDir(String.valueOf(CommonUtils.getExtraDir()), pdfTitle)) {
            shareText(mContext, contentUrl);
            return;
        }
        // The progress dialog opened here is hidden in both callbacks before anything else is
        // shown.
        CustomProgressUtil.show(mContext, true, null);
        OkHttpUtil.download(new FileCallBack(CommonUtils.getExtraDir(), pdfTitle) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (CustomProgressUtil.dialogIshowing())
                    CustomProgressUtil.hideProgress();
                shareText(mContext, contentUrl);
            }

            @Override
            public void onResponse(File response, int id) {
                if (CustomProgressUtil.dialogIshowing())
                    CustomProgressUtil.hideProgress();
                LoggerHelper.instance().d("downloadFile" + response);
                // The file is checked again before sharing; if it is missing, only a toast is
                // shown.
                if (!response.exists()) {
                    Toast.makeText(mContext, "下载异常", Toast.LENGTH_LONG).show();
                    return;
                }
                shareFile(mContext, response);
            }
        }, contentUrl);
    }

    /**
     * Tells whether name, resolved against dir, stays strictly inside dir after canonicalising, so
     * ".." parts and symlinks are followed. A null name or an I/O error gives false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // The trailing separator stops a sibling with a shared prefix from passing. With base
            // "/data/x", "a.pdf" gives "/data/x/a.pdf" (true), and "../xy/a.pdf" gives
            // "/data/xy/a.pdf" (false).
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shares the URL as plain text through the system chooser titled with R.string.share.
     */
    private static void shareText(Activity mContext,String contentUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, contentUrl);
        mContext.startActivity(Intent.createChooser(sendIntent, mContext.getText(R.string.share)));
    }

    /**
     * Builds a content URI for the downloaded file and opens the system share sheet. The MIME type
     * is guessed from the URI's ending.
     */
    private static void shareFile(Activity mContext,File response) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The authority must match a FileProvider declared in the manifest as package name
            // plus ".fileprovider", or getUriForFile throws.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", response);
        } else {
            uri = FileUtil.getFileUri(mContext, "*/*", response);
        }
        String type = "*/*";
        if (uri.toString().toLowerCase().endsWith("jpg") || uri.toString().toLowerCase().endsWith("jpeg") || uri.toString().toLowerCase().endsWith("png")) {
            type = "image/*";
        }
        Log.e("TAG", "shareFile: \t" + type);
        Share2.Builder builder = new Share2.Builder(mContext)
                .setContentType(type)
                .setShareFileUri(uri)
                .setTitle(mContext.getResources().getString(R.string.share));
        // shareBySystem hands the built content type, URI and title to Share2 for the system
        // share.
        builder.build().shareBySystem();
    }

    public static void startBodyTest(Activity activity) {

    }
}
