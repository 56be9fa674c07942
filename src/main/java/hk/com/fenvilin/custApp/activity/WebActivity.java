/*
 * Hosts a JS-bridge web view whose page address is a path from the launching Intent appended to a
 * stored custom base URL, or to NetConfigure.INDEXURL when none is stored. Page scripts call the
 * "jsCallApp" handler with a JSON message whose "method" field picks a WebViewUtil operation or a
 * page jump, and replies go back through the supplied callback. The app pushes text to the page
 * through "appCallJs". Lifecycle callbacks forward resume, pause and state saving to the web view
 * and tear it down on destroy, while the back key acts according to the current page route.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewHelper;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.H5CallBackBean;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.configure.NetConfigure;
import hk.com.fenvilin.custApp.dealh5call.WebViewUtil;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.utils.ImgUtil;
import hk.com.fenvilin.custApp.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.bridgeWebView, click = true)
    private BridgeWebView bridgeWebView;

    @ViewInject(id = R.id.tv_setting, click = true)
    private TextView tv_setting;

    private String loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ViewHelper.inject(this);
        initData();
        // initData runs first so that loadUrl is built before initView loads it.
        initView(savedInstanceState);

    }

    private void initData() {
        // The path is joined to the base by plain concatenation with no separator added, so base
        // "B" and path "P" give "BP".
        loadUrl = getIntent().getStringExtra(Constants.WEBURL);
        String baseUrl = PreferenceManager.getString(ConfigName.CUSTOM_URL);
        // A null or empty stored base falls back to the built-in index URL.
        if (baseUrl != null && !"".equals(baseUrl)) {
            loadUrl = baseUrl + loadUrl;
        } else {
            loadUrl = NetConfigure.INDEXURL + loadUrl;
        }

        App.getLoggerHelper().e("loadUrl:" + loadUrl);


    }

    private void initView(Bundle savedInstanceState) {
        // The handler is registered before the page is loaded or restored, so it is present for
        // the page's calls.
        bridgeWebView.registerHandler("jsCallApp", (data, function) -> {
            initJsCallData(data, function);
        });


        // After recreation the saved web history from onSaveInstanceState is restored instead of
        // reloading loadUrl.
        if (savedInstanceState != null) {
            bridgeWebView.restoreState(savedInstanceState);
        } else {
            bridgeWebView.loadUrl(loadUrl);
        }

    }

    /**
     * js调用APP数据处理
     * <p>
     * openCamara:启动相机
     * openPhoto:启动相册
     * changeAppColor:修改APP颜色
     * <p>
     * deleteData:删除数据
     * updateData:更新数据
     * insertData:插入数据
     * <p>
     * queryData:查询
     * <p>
     * toPage:页面跳转
     */
    private void initJsCallData(String data, CallBackFunction function) {

        App.getLoggerHelper().e("jsCallApp::" + data);

        JSONObject dataJson = null;

        String method = null;

        // A malformed body or a missing "method" key (getString throws) is answered with code "1"
        // plus the exception text, and the return keeps the switch from seeing a null object.
        try {
            dataJson = new JSONObject(data);
            method = dataJson.getString("method");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误:" + e.getMessage(), "")));
            return;
        }

        // An empty method string is rejected the same way.
        if (method == null || "".equals(method)) {
            function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "入参错误", "")));
            return;
        }

        // Each delegated case hands the parsed object and the callback to WebViewUtil, which is
        // then responsible for replying.
        switch (method) {
            case "deleteData":

                WebViewUtil.deleteData(this, dataJson, function);


                break;

            case "updateData":




                break;



            case "insertData":

                WebViewUtil.insertData(this, dataJson, function);

                break;



            case "queryData":
                WebViewUtil.queryData(this, dataJson, function);
                break;

            case "openCamara":
                break;

            case "openPhoto":
                WebViewUtil.openPhoto(this, dataJson, function);
                break;

            case "changeAppColor":
                WebViewUtil.changeAppTextColor(this, dataJson, function);
                break;


            case "toPage":
                // The payload is ignored; MainActivity opens and this screen closes without
                // calling the callback.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                // Unknown method names are answered with code "1".
                function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "没找到相应方法，请重新入参！", "")));
                break;
        }

    }


    //APP通知H5

    public synchronized void notiH5(String data) {
        // Sends data to the page's "appCallJs" handler; the page's reply is only logged by
        // h5CallBack, and synchronized serializes calls on this activity.
        bridgeWebView.callHandler("appCallJs", data, result -> {
            h5CallBack(result);
        });
    }

    private void h5CallBack(String data) {
        Log.i("zhege", "appCallJs:::::::::" +  data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the settings text sends a fixed greeting to the page, shows it as a toast, then
        // starts WebViewUtil.pickImage with argument 3.
        if (id == R.id.tv_setting) {
            String notiInfo = "你好，世界~~~~~~~~";
            notiH5(notiInfo);
            Toast.makeText(this, notiInfo, Toast.LENGTH_SHORT).show();

            WebViewUtil.pickImage(this, 3);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridgeWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bridgeWebView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bridgeWebView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewHelper.clearCache(mContext, bridgeWebView);
        // The page is blanked and its history cleared, then the view is detached from its parent
        // before destroy(), since a WebView is meant to be out of the view hierarchy when
        // destroyed.
        if (bridgeWebView != null) {
            bridgeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bridgeWebView.clearHistory();
            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.removeAllViews();

            bridgeWebView.destroy();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for Constants.PICTURE is handled; selected file paths arrive
        // under the "select_result" extra.
        if (requestCode == Constants.PICTURE && RESULT_OK == resultCode) {
            // 图片选择结果回调
            List<String> pathList = null;
            if (data != null) {
                pathList = data.getStringArrayListExtra("select_result");
            }

            List<String> pickresultlist = data.getStringArrayListExtra("select_result");
            for (String filePath : pickresultlist) {
                String fileImgStr = ImgUtil.GetImageStr(filePath);
            }



        }

    }






    /**
     * Time of the last back press on a home route; 0 means no press is pending.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Routes are matched by how the current URL ends; a null URL fails both route checks and
        // goes to history navigation.
        String url = bridgeWebView.getUrl();
        String productUrl = "index.html" + "#/" + "product";
        String aboutFT = "index.html" + "#/" + "aboutFT";
        String hotSpread = "index.html" + "#/" + "hotSpread";
        String contactUs = "index.html" + "#/" + "contactUs";
        String loginUrl = "index.html" + "#/" + "login";

        // Only back lands here. On the home routes a second press within 3000 ms exits: presses
        // at 10000 and 12500 ms differ by 2500, so the activity finishes.
        if (url != null && (url.endsWith("index.html#/") || url.endsWith("#/enter_index"))) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 3000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                // Reset so that a later instance of the double-press check starts fresh.
                firstTime = 0;
                finish();
            }
        } else if (url != null && (url.endsWith(productUrl)
                || url.endsWith(aboutFT)
                || url.endsWith(hotSpread)
                || url.endsWith(contactUs)
                || url.endsWith(loginUrl))) {
            // On the product, aboutFT, hotSpread, contactUs or login routes a single press closes
            // the activity.
            finish();
        } else {
            // Elsewhere the key steps back in web history; with no history the activity closes.
            try {
                if (bridgeWebView != null) {
                    if (bridgeWebView.canGoBack()) {
                        bridgeWebView.goBack();
                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        // Reached after either finish() branch, so the default key handling still sees the press.
        return super.onKeyDown(keyCode, keyEvent);


    }

    @Override
    public Activity getContext() {
        // Returns this activity itself.
        return this;
    }
}
