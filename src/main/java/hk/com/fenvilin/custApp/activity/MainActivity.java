/*
 * Hosts the app's web front end in one BridgeWebView and carries calls both ways between the page
 * and native code. Page requests arrive on the "jsCallApp" bridge handler as JSON with a "method"
 * field, and initJsCallData hands each one to a WebViewUtil helper. Native events go back to the
 * page through the notiH5 family, each bound to its own named JavaScript handler. Launch and new
 * intents (view links, custom schemes, skip beans, "loadUrl" routes, authorization codes) become
 * hash-route URLs on NetConfigure.INDEXURL and are loaded. onResume forwards push payloads from
 * intent extras once per intent, and SSL failures are counted in sslErrorCount and reported to the
 * page.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewHelper;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.H5CallBackBean;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.configure.NetConfigure;
import hk.com.fenvilin.custApp.dealh5call.WebChromeClientHelper;
import hk.com.fenvilin.custApp.dealh5call.WebViewAppCallH5Util;
import hk.com.fenvilin.custApp.dealh5call.WebViewUtil;
import hk.com.fenvilin.custApp.fingerprintidentification.BiometricPromptManager;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.sgq_code.myinterface.LocationInterface;
import hk.com.fenvilin.custApp.share.sharetype.FaceBookShare;
import hk.com.fenvilin.custApp.utils.AndroidBug5497Workaround;
import hk.com.fenvilin.custApp.utils.JsonUtils;
import hk.com.fenvilin.custApp.utils.LoggerHelper;
import hk.com.fenvilin.custApp.utils.RootChecker;
import hk.com.fenvilin.custApp.utils.localutil.CheckMyPermissionUtils;
import hk.com.fenvilin.custApp.utils.CommonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen of the app: it handles the message-center click itself and shows the location
 * permission prompt for LocationInterface callers.
 */
@SuppressWarnings("all")
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationInterface {
    /**
     * ViewInject fields are bound by ViewHelper.inject(this) in onCreate, and they are first used
     * after that call.
     */
    @ViewInject(id = R.id.bridgeWebView, click = true)
    private BridgeWebView bridgeWebView;
    @ViewInject(id = R.id.nose_view)
    private View nose_view;
    @ViewInject(id = R.id.tv_setting, click = true)
    private TextView tv_setting;//消息中心

    /**
     * Created in onCreate before initView, because initView reads isBiometricPromptEnable and the
     * bridge passes this manager to the "biometric" and "updateData" calls.
     */
    private BiometricPromptManager mManager;
    int action = 2;

    @ViewInject(id = R.id.progress_bar)
    private ProgressBar progress_bar;

    @ViewInject(id = R.id.loadTime_rl)
    private RelativeLayout loadTime_rl;
    /**
     * When it is not empty, onKeyDown reloads the start page if the current URL ends with it.
     */
    private String jumpUrl;
    // 定义需要单独计数的特定错误类型
    private static final Set<Integer> COUNTED_ERRORS = new HashSet<>(Arrays.asList(
            SslError.SSL_EXPIRED,
            SslError.SSL_UNTRUSTED,
            SslError.SSL_DATE_INVALID,
            SslError.SSL_IDMISMATCH
    ));
    /**
     * This flag is static, so it is shared by every MainActivity instance. Nothing sets it back
     * to false, so once one H5 SSL notice has been shown, later errors are just cancelled.
     */
    private static boolean IS_SHOW_SSL_ERROR = false;
    // 阈值设置（可根据需求调整）
    private static final int SSL_ERROR_THRESHOLD = 3;
    /**
     * Holds the helper returned by assistActivity, which is given this activity and nose_view.
     */
    AndroidBug5497Workaround androidBug5497Workaround;
    /**
     * Per-instance count shared by handleSslError, both onReceivedError overrides and
     * handleGenericSslError. onResume resets it to 0, so errors are counted only within one
     * foreground stretch. With a threshold of 3, the fourth counted error triggers the page
     * notice.
     */
    private int sslErrorCount = 0; // SSL错误计数器

    /**
     * Static, so requestLocationPermission asks at most once for the life of the process, across
     * all instances of this activity.
     */
    private static boolean ISFIRSTSHOW = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewHelper.inject(this);

        // This runs before initView, so any URL it loads is replaced when initView loads the start
        // page. The second call below loads the link again.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        mManager = BiometricPromptManager.from(this);

        initView(savedInstanceState);
        // The IS_GUID flag is set to true the first time the main screen is created and is only
        // ever written here.
        if (!PreferenceManager.getBoolean(ConfigName.IS_GUID)) {
            PreferenceManager.setBoolean(ConfigName.IS_GUID, true);
        }
      
        androidBug5497Workaround = AndroidBug5497Workaround.assistActivity(this, nose_view);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // The notification permission check runs only on the first launch.
        if (!PreferenceManager.getBoolean(ConfigName.NOTIFICATION_ID)) {
            CheckMyPermissionUtils.checkNotificationPermission(this);
            PreferenceManager.setBoolean(ConfigName.NOTIFICATION_ID, true);
        }
        // This runs again after initView, so a link or skip URL from the launch intent is loaded
        // after the default start page and replaces it. A recreated activity keeps its restored
        // page, and its launch intent's pushes have already gone to the page.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            // Marks the restored launch intent as already seen, so onResume does not forward its
            // push extras a second time.
            currentIntent = getIntent();
        }
    }

    /**
     * Installs the WebViewClient that handles SSL trouble, the chrome client and the bridge
     * handlers, then either restores saved WebView state or loads the start page. The clients are
     * set before any load in this method, so the first page is already covered by the SSL
     * handling.
     */
    private void initView(Bundle savedInstanceState) {
        // On API 33 and later the client also watches onReceivedError for failed main-frame
        // handshakes. Older releases rely on onReceivedSslError alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    Log.e("SSL_ERROR", "新版本实现:onReceivedSslError");
                    handleSslError(sslError, sslErrorHandler);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.e("SSL_ERROR", "新版本实现:onReceivedError");
                    // 仅处理主框架(MainFrame)的SSL错误
                    if (request.isForMainFrame() &&
                            error.getErrorCode() == ERROR_FAILED_SSL_HANDSHAKE) {
                        // Past the threshold each such failure raises the counter twice, once here
                        // and once in handleGenericSslError. For example, 3 becomes 4, passes the
                        // check, then becomes 5 and the page is notified. This path does not read
                        // IS_SHOW_SSL_ERROR, so every further failure notifies the page again.
                        sslErrorCount++;
                        if (sslErrorCount > SSL_ERROR_THRESHOLD) {
                            handleGenericSslError();
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } else {
            bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    Log.e("SSL_ERROR", "旧版本实现:");
                    handleSslError(sslError, sslErrorHandler);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }

        // The chrome client is given the progress bar and the load-time layout so it can show
        // loading progress on them.
        bridgeWebView.setWebChromeClient(new WebChromeClientHelper(progress_bar, loadTime_rl, this));
        // The biometric-enabled flag is read once here, when the bridge is set up.
        WebViewAppCallH5Util.initAppToH5(bridgeWebView, this, mManager.isBiometricPromptEnable(), "");
        // Every page-to-app call comes through this one handler and is dispatched by its "method"
        // field.
        bridgeWebView.registerHandler("jsCallApp", (data, function) -> initJsCallData(data, function));

        bridgeWebView.setVerticalScrollBarEnabled(true);

        String customUrl;
        // A recreated activity gets back the page and history saved in onSaveInstanceState, so no
        // start URL is loaded.
        if (savedInstanceState != null) {
            bridgeWebView.restoreState(savedInstanceState);
        } else {
            customUrl = PreferenceManager.getString(Constants.H5_URL);
            App.getLoggerHelper().e("customUrl:" + customUrl);
            // Release builds always open INDEXURL. Debug builds open the H5_URL preference when it
            // is not empty and otherwise show a toast and fall back to INDEXURL.
            if (!App.isDebug()) {
                bridgeWebView.loadUrl(NetConfigure.INDEXURL);
            } else {
                if (CommonUtils.notEmpty(customUrl)) {
                    bridgeWebView.loadUrl(customUrl);
                } else {
                    Toast.makeText(this, "没有网址，估计名字输入错误，走原始包---张小明", Toast.LENGTH_SHORT).show();
                    bridgeWebView.loadUrl(NetConfigure.INDEXURL);
                }
            }
        }
    }

    /**
     * 处理SSL错误的核心逻辑
     */
    private void handleSslError(SslError error, SslErrorHandler handler) {
        // 获取第一证书错误
        int errorType = error.getPrimaryError();
        // Decides for each certificate error whether to notify the page. The handler is always
        // cancelled, either at once or inside the posted runnable. Example: the first
        // SSL_UNTRUSTED error gives a count of 1, which is not over 3, but because it is untrusted
        // and no notice has been shown, the page is notified. Four SSL_EXPIRED errors in a row are
        // cancelled quietly at counts 1 to 3, and the fourth notifies the page.
        Log.e("SSL_ERROR", "Type:" + errorType + " | URL:" + error.getUrl());

        // 特定错误计数
        if (COUNTED_ERRORS.contains(errorType)) {
            // Only the four types in COUNTED_ERRORS count. Any other primary error leaves the
            // counter unchanged.
            sslErrorCount++;
        }

        // 优先处理计数器触发
        if (sslErrorCount > SSL_ERROR_THRESHOLD && !IS_SHOW_SSL_ERROR) {
            // IS_SHOW_SSL_ERROR is set inside the posted runnable, so it takes effect only after
            // that runnable has run on the UI thread.
            showSslErrorAndCancel(handler);
            return;
        }

        // 单次错误立即响应
        if (errorType == SslError.SSL_UNTRUSTED && !IS_SHOW_SSL_ERROR) {
            showSslErrorAndCancel(handler);
        } else {
            Log.e("SSL_ERROR", "Type:" + errorType + "|证书错误停止加载| | URL:" + error.getUrl());
            // Once a notice has been shown, every later error ends here and is cancelled without
            // telling the page.
            handler.cancel(); // 保持默认取消行为
        }
    }

    /**
     * Called only from the API 33+ onReceivedError, after that method has already raised the
     * counter.
     */
    private void handleGenericSslError() {
        sslErrorCount++;
        if (sslErrorCount > SSL_ERROR_THRESHOLD) {
            // The bridge call goes through the UI thread, where WebView calls have to be made.
            runOnUiThread(() -> notiH5SSLErrorPush("SSLError"));
        }
    }

    private void showSslErrorAndCancel(SslErrorHandler handler) {
        runOnUiThread(() -> {
            notiH5SSLErrorPush("SSLError");
            IS_SHOW_SSL_ERROR = true;
            handler.cancel();
        });
    }

    /**
     * Callback from the most recent "openPhoto" request. onActivityResult passes it to
     * dealSelectPhotoBack, and a later openPhoto call replaces it.
     */
    private CallBackFunction function;

    /**
     * Parses one bridge call and dispatches it by "method". A parse failure or an empty method is
     * answered with a code "0" H5CallBackBean. An unknown method matches no case and gets no
     * reply. Several cases (setCrmId, notificationSwitch, appShare) are not given the callback, so
     * this code sends the page no reply for them.
     */
    private void initJsCallData(String data, CallBackFunction function) {
        App.getLoggerHelper().e("jsCallApp:::" + data);
        // In debug builds each incoming call is also shown as a system notification.
        if (App.isDebug()) {
            CommonUtils.notify(this, "P0_H5调用原生", data);
        }

        JSONObject json;
        String method;
        try {
            json = new JSONObject(data);
            // getString throws when the key is missing, so data such as "{}" goes to the catch
            // block and is answered with the exception message.
            method = json.getString("method");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "入参错误:" + e.getMessage(), "")));
            return;
        }

        // Catches a "method" key that is present but empty.
        if (method == null || "".equals(method)) {
            // method没传
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "入参错误", "")));
        } else {
            switch (method) {
                case "logout":
                    WebViewUtil.logout(this, json, function, bridgeWebView);
                    break;
                case "biometric":
                    WebViewUtil.biometricLogin(this, json, function, mManager);
                    break;
                case "setCrmId":
                    WebViewUtil.setCrmId(json);
                    break;
                case "getMachineInfo":// 获取设备信息
                    WebViewUtil.getMachineInfo(this, json, function);
                    break;
                case "saveToAlbum":
                    WebViewUtil.saveToAlbum(this, json, function);
                    break;
                case "jpush":
                    // A JSONException from setPush is only printed, and this code sends the page
                    // no error reply.
                    try {
                        WebViewUtil.setPush(this, json, function);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "notificationSwitch":
                    WebViewUtil.startNotificationSetting(this);
                    break;
                case "changeAppColor":
                    WebViewUtil.changeAppTextColor(this, json, function);
                    break;
                case "setFirebaseTopic":
                    WebViewUtil.setFirebaseTopic(this, json, function);
                    break;
                case "getFirebaseToken":
                    WebViewUtil.getFirebaseToken(this, json, function);
                    break;
                case "openHtml":
                    WebViewUtil.openHtml(this, json, function);
                    break;
                case "openHtmlWhiteHead":
                    WebViewUtil.openHtmlWhiteTitle(this, json, function);
                    break;
                case "openUrl": // h5调用原生打开H5或者第三方的H5链接
                    WebViewUtil.openUrl(this, json, function);
                    break;
                case "openPdf":
                    WebViewUtil.openPdf(this, json, function);
                    break;
                case "openSpecialPdf":
                    WebViewUtil.openSpecialPdf(this, json, function);
                    break;
                case "openPdfWithShare":
                    WebViewUtil.openPdfWithShare(this, json, function);
                    break;
                case "openPdfWithShareAfterTest":
                    WebViewUtil.openHaveSignPopupPdf(this, json, function);
                    break;
                case "share":
                    WebViewUtil.share(this, json, function);
                    break;
                case "openPhoto":
                    App.getLoggerHelper().e("相册:" + data);
                    WebViewUtil.openPhoto(getContext(), json, function);
                    // The callback is kept so that onActivityResult can hand it the photo result
                    // under request code Constants.PICTURE.
                    this.function = function;
                    break;
                case "dail":
                    WebViewUtil.dailPhone(this, json, function);
                    break;
                case "openExternalApp":
                    WebViewUtil.openExternalApp(this, json, function);
                    break;
                case "checkAppInstalled":
                    WebViewUtil.checkAppInstalled(this, json, function);
                    break;
                case "getSysId":
                    WebViewUtil.getSystemId(this, json, function);
                    break;
                case "appShare":
                    // The share runs only when the read/write permission check returns true.
                    // Otherwise the call does nothing and nothing is sent back.
                    if (CheckMyPermissionUtils.readAndrWritePermission(this)) {
                        WebViewUtil.sharePdf(this, json.optString("shareUrl"), json.optString("shareName"));
                    }
                    break;
                case "updateData":
                    WebViewUtil.updateData(getContext(), json, function, mManager);
                    break;
                case "insertData":
                    WebViewUtil.insertData(getContext(), json, function);
                    break;
                case "deleteData":
                    WebViewUtil.deleteData(getContext(), json, function);
                    break;
                case "queryData":
                    WebViewUtil.queryData(this, json, function);
                    break;
                case "sendEmail":
                    WebViewUtil.sendEmail(this, json, function, bridgeWebView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each notiH5 method sends msg to its own JavaScript handler and passes the page's reply to
     * h5CallBack. The methods synchronize on this activity.
     */
    public synchronized void notiH5(String msg) {
        bridgeWebView.callHandler("appCallJs", msg, (data) -> h5CallBack(data));
    }
    
    public synchronized void notiH5JPush(String msg) {
        bridgeWebView.callHandler("appCallJsForJpush", msg, (data) -> h5CallBack(data));
    }

    public synchronized void notiH5CRMPush(String msg) {
        bridgeWebView.callHandler("appCallJsForCrm", msg, (data) -> h5CallBack(data));
    }

    public synchronized void notiH5FCMPush(String msg) {
        bridgeWebView.callHandler("appCallJsForFirebase", msg, (data) -> h5CallBack(data));
    }
    
    /**
     * Used by both SSL paths, which always call it through runOnUiThread.
     */
    public synchronized void notiH5SSLErrorPush(String msg) {
        bridgeWebView.callHandler("appCallJsForSSLError", msg, (data) -> h5CallBack(data));
    }


    private void h5CallBack(String data) {
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setting) {// 消息中心
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.putExtra("loadUrl", "messageCenter");
            // MainActivity is singleTask, so the running one gets this intent in onNewIntent and
            // handleIntent loads the "loadUrl" route.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The last intent whose push extras were forwarded. onResume compares it by reference, not by
     * content.
     */
    private Intent currentIntent = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here means each return to the foreground starts a fresh SSL error count.
        sslErrorCount = 0;
        bridgeWebView.onResume();
        Intent intent = getIntent();
        // onNewIntent's setIntent puts a new object here, so its extras are forwarded on the next
        // resume. Resuming again with the same intent forwards nothing.
        if (intent != currentIntent) {
            String extras = intent.getStringExtra("extras");
            if (!TextUtils.isEmpty(extras)) {
                notiH5JPush(extras);
            }
            String message = intent.getStringExtra("crmmessage");
            if (!TextUtils.isEmpty(message)) {
                notiH5CRMPush(message);
            }
            String fcmMessage = intent.getStringExtra("fcmMessage");
            Log.e("FBMessage", "fcmMessage===>" + fcmMessage);
            if (!TextUtils.isEmpty(fcmMessage)) {
                notiH5FCMPush(fcmMessage);
            }
            currentIntent = intent;
        }
        // The root check runs on every resume, after any pushes have been sent. On a rooted device
        // it shows a warning and closes the screen.
        if (RootChecker.isDeviceRootedNative()) {
            Toast.makeText(this, getString(R.string.root_warning), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that the following onResume sees this intent through getIntent
        // and forwards its push extras. handleIntent loads its URL straight away.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The four sources are checked in turn: view link, skip bean, "loadUrl" route, then
     * authorization code. Each one can call loadUrl, so when several are present the last load
     * wins.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            handleUniversalLink(intent);
        }
        if (intent != null && intent.getExtras() != null) {
            Parcelable parcelable = intent.getParcelableExtra(Constants.SKIP_URL);
            if (parcelable != null) {
                // The parcelable stored under SKIP_URL is cast to SkipBean, so any other type
                // there would throw here.
                SkipBean skipBean = (SkipBean) parcelable;
                Log.e("成功skipBean！", "Success" + skipBean.getSkipUrl());
                // replace removes every "#/" from INDEXURL before the skip URL is added. For an
                // INDEXURL ending in "index.html#/" and a skip URL of "#/news", the result ends in
                // "index.html#/news".
                String url = NetConfigure.INDEXURL.replace("#/", "") + skipBean.getSkipUrl();
                bridgeWebView.loadUrl(url);
            }
            if (intent.hasExtra("loadUrl")) {
                // The route is prefixed with "#", so loadUrlWithReplacement adds it to INDEXURL as
                // it stands.
                loadUrlWithReplacement("#/" + intent.getStringExtra("loadUrl"), null);
            }
            // 外部应用携带授权码启动
            if (intent.hasExtra("code")) {
                handleExternalAppLaunch(intent);
            }
        }
    }

    /**
     * Only ACTION_VIEW intents that carry data are handled. Schemes in the fixed set go to
     * handleCustomScheme, and every other scheme, such as http links, goes to
     * handleStandardUniversalLink.
     */
    private void handleUniversalLink(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Log.e("CustomScheme", "Invalid intent or null action");
            return;
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            Log.d("CustomScheme", "Loading URL: " + uri);
            if (uri != null) {
                // 自定义Scheme处理
                Set<String> customSchemes = new HashSet<>(Arrays.asList("hk.com.fenvilin.custapp", "hk.com.fenvilin.custapp2", "hk.com.fenvilin.custapp3", "hk.com.fenvilin.custapppre", "com.dalvolia.custapp"));
                String scheme = uri.getScheme();

                // The scheme is lowercased before the lookup, so matching ignores case.
                if (scheme != null && customSchemes.contains(scheme.toLowerCase())) {
                    // 自定义Scheme处理逻辑
                    handleCustomScheme(uri);
                } else {
                    handleStandardUniversalLink(uri);
                }
            }
        }
    }


    /**
     * Builds a hash-route URL from the link's path and query and ignores its host. Example: a path
     * of "/orders" and a query of "id=5" load the base (INDEXURL without "#/") plus
     * "#/orders?id=5". An empty path loads "#/blankPage". Exceptions are only logged.
     */
    private void handleCustomScheme(Uri uri) {
        try {
            String path = uri.getPath();
            String query = uri.getQuery();

            String baseUrl = NetConfigure.INDEXURL.replace("#/", "");
            String cleanPath = (path != null && !path.isEmpty() ? path : "/blankPage");
            String fullUrl = baseUrl + "#" + cleanPath;

            if (!TextUtils.isEmpty(query)) {
                fullUrl += "?" + query;
            }

            Log.d("CustomScheme", "Loading URL: " + fullUrl);
            bridgeWebView.loadUrl(fullUrl);
        } catch (Exception e) {
            Log.e("CustomScheme", "Error handling custom scheme", e);
        }
    }

    private void handleStandardUniversalLink(Uri uri) {
        String fullUri = uri.toString();
        // 仅在第一个'#'处拆分URI字符串，确保正确处理路径片段
        String[] splitUri = fullUri.split("#", 2);
        String fragmentWithQuery = (splitUri.length > 1) ? splitUri[1] : "";

        String finalPath;
        String finalQuery;

        // A link with a fragment is read as a hash route. Without one, the link's ordinary path
        // and query are used.
        if (fragmentWithQuery.length() > 0) {
            // 哈希路由模式，手动处理片段和查询参数
            // 将片段和查询参数分离
            String[] fragmentParts = fragmentWithQuery.split("\\?", 2);

            // 处理路径部分
            if (fragmentParts.length > 0) {
                String path = fragmentParts[0];
                // 去掉开头的'/'，再统一加上"#/"前缀
                path = path.replaceFirst("^/", "");
                // A leading slash is removed first, so "/a" and "a" both become "#/a".
                finalPath = "#/" + path;
            } else {
                finalPath = "#/blankPage";
            }

            // 处理查询参数部分
            if (fragmentParts.length > 1) {
                // A query inside the fragment takes precedence over the link's own query.
                finalQuery = fragmentParts[1];
            } else {
                // 如果片段中没有查询参数，则使用原始URI的查询参数（如果存在）
                finalQuery = uri.getQuery();
            }
        } else {
            // 标准URI路径模式
            finalPath = uri.getPath();
            // Example: a path of "/CUSAPP/detail" is cut to "detail" in loadUrlWithReplacement and
            // loads as "#/detail".
            finalQuery = uri.getQuery();
        }
        Log.d("处理URI", "fullUri:" + fullUri + ", FinalPath: " + finalPath + ", Query: " + finalQuery + "fragmentWithQuery=" + fragmentWithQuery + ".");

        // 调用辅助方法构建完整的URL并加载
        loadUrlWithReplacement(finalPath, finalQuery);
    }

    /**
     * Adds path and query to INDEXURL. Any exception is logged and nothing is loaded.
     */
    private void loadUrlWithReplacement(String path, String query) {
        try {
            // 移除/CUSAPP/之前的内容（如果存在）
            if (path.contains("/CUSAPP/")) {
                // Keeps only what follows the first "/CUSAPP/", so "#/CUSAPP/x/y" becomes "x/y",
                // which is then turned into "#/x/y" below.
                int cusAppIndex = path.indexOf("/CUSAPP/");
                if (cusAppIndex != -1) {
                    path = path.substring(cusAppIndex + "/CUSAPP/".length());
                }
            }

            // 构建完整的URL
            String baseUrl = NetConfigure.INDEXURL;
            String fullUrl;

            // 路径为空时使用默认页面
            if (TextUtils.isEmpty(path)) {
                fullUrl = baseUrl + "#/blankPage";  // 默认值
            } else {
                // A path without "#" (a link's plain path) becomes a hash route.
                fullUrl = baseUrl + (path.startsWith("#") ? path : "#/" + path.replaceFirst("^/", ""));
            }


            // 添加查询参数（如果存在）
            if (!TextUtils.isEmpty(query)) {
                // The query follows the fragment, so its parameters belong to the hash route
                // rather than to the page URL.
                fullUrl += "?" + query;
            }

            // 加载URL
            bridgeWebView.loadUrl(fullUrl);
        } catch (Exception e) {
            // 异常处理
            Log.e("加载URL失败", "Error: " + e.getMessage());
        }
    }

    /**
     * Logs the extra keys only, then loads the blank-page route with the code, plus the verifier
     * when one is present. Both values are passed through Uri.encode, so a code of "a b" is sent
     * as "a%20b".
     */
    private void handleExternalAppLaunch(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // 只记录键名，授权码等值不写入日志
                Log.i("CustomScheme", key);
            }
        }
        if (intent.hasExtra("code")) {
            String code = intent.getStringExtra("code");
            String codeVerifier = intent.getStringExtra("code_verifier");

            // 携带授权码加载完整URL
            loadUrlWithReplacement("#/blankPage", "code=" + Uri.encode(code) + (codeVerifier != null ? "&code_verifier=" + Uri.encode(codeVerifier) : ""));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView along with the activity stops page activity while the screen is in
        // the background.
        bridgeWebView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in initView.
        bridgeWebView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除 WebView 的缓存
        WebViewHelper.clearCache(mContext, bridgeWebView);
        if (bridgeWebView != null) {
            bridgeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bridgeWebView.clearHistory();
            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.removeAllViews();
            bridgeWebView.destroy();
        }
    }

    /**
     * Time of the first back press on a home route. It is set back to 0 on exit.
     */
    private long firstTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the last share was Facebook, results also go to its callback manager.
        if (WebViewUtil.getmShareManager() != null && WebViewUtil.getmShareManager().getmShare() instanceof FaceBookShare && ((FaceBookShare) WebViewUtil.getmShareManager().getmShare()).getmCallbackManager() != null)
            ((FaceBookShare) WebViewUtil.getmShareManager().getmShare()).getmCallbackManager().onActivityResult(requestCode, resultCode, data);
        // Photo results are passed to the callback saved by the last "openPhoto" call.
        if (requestCode == Constants.PICTURE) {
            WebViewUtil.dealSelectPhotoBack(this, function, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a home route (the URL ends in "index.html#/" or "#/enter_index"), two presses within
        // 3000 ms close the screen. Example: a press at 10000 ms with firstTime 0 differs by more
        // than 3000, so a toast is shown and firstTime becomes 10000. A press at 11500 ms differs
        // by 1500 and finishes the activity. On any other page, back steps through web history and
        // is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            String currentUrl = bridgeWebView.getUrl();
            if (currentUrl != null && (currentUrl.endsWith("index.html#/") || currentUrl.endsWith("#/enter_index"))) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 3000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    firstTime = 0;
                    finish();
                    return super.onKeyDown(keyCode, event);
                }
            } else if (currentUrl != null && !TextUtils.isEmpty(jumpUrl)) {
                if (currentUrl.endsWith(jumpUrl)) {
                    bridgeWebView.loadUrl(NetConfigure.INDEXURL);
                }
            }
            try {
                if (bridgeWebView != null && bridgeWebView.canGoBack()) {
                    bridgeWebView.goBack();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestLocationPermission() {
        if (ISFIRSTSHOW) {
            CheckMyPermissionUtils.checkLocationChecktPermission(this);
            ISFIRSTSHOW = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is only logged, whether granted or denied.
        if (requestCode == CheckMyPermissionUtils.REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LoggerHelper.instance().d("获取到权限。。。。。");
            } else {
                LoggerHelper.instance().d("没有获取到权限。。。。。");
            }
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
