/*
 * Main screen built around a bridged WebView that hosts the H5 pages and exchanges JSON messages
 * with them. initView attaches the progress client, sets up the app-to-page bridge, registers the
 * "jsCallApp" handler and picks the start URL. Each incoming message is routed by its "method"
 * field to a WebViewUtil helper, which answers through the bridge callback. notiH5 sends messages
 * the other way through "appCallJs". Lifecycle callbacks are passed on to the WebView. The back
 * key walks the web history, or needs a double press on the home routes. Activity results go to a
 * Facebook share callback or to the stored photo-picker callback.
 */
package com.dalvolia.custApp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolia.custApp.App;
import com.dalvolia.custApp.R;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;
import com.dalvolia.custApp.base.BaseActivity;
import com.dalvolia.custApp.bean.H5CallBackBean;
import com.dalvolia.custApp.bean.TagAliasBean;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.configure.NetConfigure;
import com.dalvolia.custApp.dealh5call.WebChromeClientHelper;
import com.dalvolia.custApp.dealh5call.WebViewAppCallH5Util;
import com.dalvolia.custApp.dealh5call.WebViewUtil;
import com.dalvolia.custApp.fingerprintidentification.BiometricPromptManager;
import com.dalvolia.custApp.preference.PreferenceManager;
import com.dalvolia.custApp.share.sharetype.FaceBookShare;
import com.dalvolia.custApp.utils.AndroidBug5497Workaround;
import com.dalvolia.custApp.utils.FileHelper;
import com.dalvolia.custApp.utils.JsonUtils;
import com.dalvolia.custApp.utils.SoftKeyboardFixerForFullscreen;
import com.dalvolia.custApp.utils.localutil.ForLoveUtils;
import com.dalvolia.custApp.utils.localutil.NetWorkManager;
import com.dalvolia.custApp.utils.myjspush.TagAliasOperatorHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewHelper;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主入口界面
 * 本地的动态转静态的界面（二合一）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value copied into TagAliasBean.action by setPushSetting.
     */
    int action = 2;

    @ViewInject(id = R.id.bridgeWebView, click = true)
    private BridgeWebView bridgeWebView;

    /** 加载进度条 **/
    @ViewInject(id = R.id.progress_bar)
    private ProgressBar progress_bar;

    @ViewInject(id = R.id.nose_view)
    private View nose_view;

    boolean isTan = false;


    @ViewInject(id = R.id.loadTime_rl)
    private RelativeLayout loadTime_rl;

    @ViewInject(id = R.id.tv_setting, click = true)
    private TextView tv_setting;

    /** 指纹相关 **/
    private BiometricPromptManager mManager;

    AndroidBug5497Workaround androidBug5497Workaround;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before initView, which uses bridgeWebView right away.
        ViewHelper.inject(this);

        // The biometric manager is created before initView because initView reads
        // isBiometricPromptEnable from it.
        mManager = BiometricPromptManager.from(this);

        initView(savedInstanceState);

        //2.全屏软键盘的挤压模式
        SoftKeyboardFixerForFullscreen.assistActivity(this);

        // 分享文件用的VmPolicy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    /**
     * 设置推送标签
     */
    public void setPushSetting(){
        // Builds a tag request holding the single tag "01". The shared sequence is increased
        // before the call, so each request is sent with a new number.
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action=action;
        TagAliasOperatorHelper.sequence++;

        Set<String> tags = new LinkedHashSet<>();
        tags.add("01");

        tagAliasBean.tags=tags;
        // Marks the request as a tag operation rather than an alias operation.
        tagAliasBean.isAliasAction = false;
        // 覆盖极光推送
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

    }

    @SuppressLint("NewApi")
    private void initView(Bundle savedInstanceState) {

        // The chrome client receives the progress bar and the loading layout, so page progress can
        // drive both.
        bridgeWebView.setWebChromeClient(new WebChromeClientHelper(progress_bar, loadTime_rl));

        WebViewAppCallH5Util.initAppToH5(bridgeWebView,this,mManager.isBiometricPromptEnable());

        //和h5约定好的，这个是H5发送消息给APP用的
        bridgeWebView.registerHandler("jsCallApp", (data, callBackFunction) ->{
              initJsCallData(data,callBackFunction);
        });

        bridgeWebView.setVerticalScrollBarEnabled(true);

        // After the activity is recreated, the WebView state saved in onSaveInstanceState is
        // restored instead of loading a URL again.
        if (savedInstanceState != null) {
            bridgeWebView.restoreState(savedInstanceState);
        } else {
            //1.读取保存的h5地址
            String customUrl=PreferenceManager.getString(Constants.H5_URL);
            App.getLoggerHelper().e("customUrl:"+customUrl);
            //加载url
            if (!App.isDebug()) {
                bridgeWebView.loadUrl(NetConfigure.INDEXURL);
            } else {
                //debug包
                if(ForLoveUtils.notEmpty(customUrl)){
                    bridgeWebView.loadUrl(customUrl);
                }else {
                    Toast.makeText(this,"没有网址，估计名字输入错误，走原始包---王小明",Toast.LENGTH_SHORT).show();
                    bridgeWebView.loadUrl(NetConfigure.INDEXURL);
                }
            }

        }
    }

    /**
     * 接收h5传过来的消息
     * @param data
     * @param callBackFunction
     */
    private void initJsCallData(String data, CallBackFunction callBackFunction) {

        // Expects JSON with a string "method", for example {"method":"queryData",...}. The whole
        // JSONObject is passed on so each helper can read its own fields.
        App.getLoggerHelper().e("jsCallApp:::"+data);

        //为了区分是APP还是H5
        if(App.isDebug()){
             ForLoveUtils.notify(this,"P0_H5调用原生",data);
        }

        JSONObject jsonObject=null;
        String method=null;
        // If the JSON cannot be parsed, or "method" is missing, a JSONException is thrown and the
        // page gets a reply with code "0" plus the parser message.
        try {
            jsonObject = new JSONObject(data);
            method = jsonObject.getString("method");
        } catch (JSONException e) {
            e.printStackTrace();
            //出错处理
            callBackFunction.onCallBack(JsonUtils.toJson(new H5CallBackBean("0","入参错误:"+e.getMessage(),"")));
            return;
        }
        // An empty method name is rejected with the same code "0" reply.
        if(method==null||jsonObject==null||"".equals(method)){
            //出错处理
            callBackFunction.onCallBack(JsonUtils.toJson(new H5CallBackBean("0","入参错误","")));
            return;
        }
        // Method names that match no case fall through without any reply to the page.
        switch (method){
            case "openPhoto"://相册
                App.getLoggerHelper().e("相册:"+data);
                WebViewUtil.openPhoto(getContext(),jsonObject,callBackFunction);

                // The callback is stored so onActivityResult can answer the page after the picker
                // returns; only the most recent openPhoto callback is kept.
                function=callBackFunction;
                break;
            case "insertData"://新增数据到SQLite中
                WebViewUtil.insertData(getContext(),jsonObject,callBackFunction);
                break;
            case "updateData"://修改数据
                // updateData also receives the biometric manager, unlike the other data
                // operations.
                WebViewUtil.updateData(getContext(),jsonObject,callBackFunction,mManager);
                break;
            case "queryData"://查询
                WebViewUtil.queryData(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "deleteData"://删除
                WebViewUtil.deleteData(getContext(),jsonObject,callBackFunction);
                break;
            case "changeAppColor"://修改字体颜色
                WebViewUtil.changeAppTextColor(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "openPdf"://打开pdf
                WebViewUtil.openPdf(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "openHtml"://打开网页
                WebViewUtil.openHtml(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "openUrl"://打开地址
                WebViewUtil.openUrl(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "getSysId"://获取手机系统ID
                WebViewUtil.getSystemId(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "dail"://打开拨号界面
                WebViewUtil.dailPhone(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "getMachineInfo"://获取机器信息
                WebViewUtil.getMachineInfo(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "share"://分享
                WebViewUtil.share(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "biometric"://指纹验证
                WebViewUtil.biometricLogin(MainActivity.this,jsonObject,callBackFunction,mManager);
                break;
            case "softKeyBoardUp":
                break;
            case "notificationSwitch"://通知
                WebViewUtil.jpushSetting(MainActivity.this,jsonObject,callBackFunction);
                break;
            case "openCamara":
                break;
            case "logout"://退出并清除缓存
                // logout and sendEmail are given the WebView itself.
                WebViewUtil.logout(MainActivity.this,jsonObject,callBackFunction,bridgeWebView);
                break;
            case "sendEmail"://发送email
                WebViewUtil.sendEmail(MainActivity.this,jsonObject,callBackFunction,bridgeWebView);
                break;
            case "toPage":
                break;
        }
    }

    /**
     * 给h5发送消息
     *
     * @param strJson
     */
    public synchronized void notiH5(String strJson) {
        bridgeWebView.callHandler("appCallJs",strJson, response ->{
               h5CallBack(response);
        });//回调
    }

    private void h5CallBack(String response) {
          Log.i("zhege","appCallJs:::::::::"+response);
    }


    @SuppressLint({"HandlerLeak", "NewApi"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                Intent intent = new Intent(MainActivity.this, OpenPdfForeignActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Resume and pause are passed on to the WebView, keeping its activity in step with the
        // screen.
        super.onResume();
        bridgeWebView.onResume();

        App.getLoggerHelper().e("MainActivity onResume!:"+bridgeWebView.getUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();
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

        // The WebView is torn down in order: load a blank page, clear history, detach it from its
        // parent, remove its child views, and only then destroy it.
        WebViewHelper.clearCache(mContext,bridgeWebView);
        if (bridgeWebView != null) {
            bridgeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bridgeWebView.clearHistory();

            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.removeAllViews();
            bridgeWebView.destroy();
        }
    }

    /** 和h5相关的 **/
    private CallBackFunction function;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the Facebook callback manager only when the current share
        // object is a FaceBookShare with a callback manager.
        if (WebViewUtil.getmShareManager() != null && WebViewUtil.getmShareManager().getmShare() instanceof FaceBookShare) {//facebook分享回调
            if (((FaceBookShare) WebViewUtil.getmShareManager().getmShare()).getmCallbackManager() != null)
                //Session:onActivityResult
                ((FaceBookShare) WebViewUtil.getmShareManager().getmShare()).getmCallbackManager().onActivityResult(requestCode, resultCode, data);
        }

        // 相册选择图片的返回
        if(requestCode==Constants.PICTURE){
            WebViewUtil.dealSelectPhotoBack(MainActivity.this,function,requestCode,resultCode,data);
        }
    }

    /**
     * Time of the last back press on a home route that showed the exit toast; 0 means there is no
     * pending press.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On URLs ending in "index.html#/" or "#/enter_index", two presses within 3000 ms close
        // the screen. On any other URL, such as ".../index.html#/product", the WebView goes back
        // when it has history, and the key is consumed either way, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            String loadurl = bridgeWebView.getUrl();

            if (loadurl != null && (loadurl.endsWith("index.html#/") || loadurl.endsWith("#/enter_index"))) {//首页退出处理
                long tempTime = System.currentTimeMillis();
                if (tempTime - firstTime > 3000) {
                    Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    firstTime = tempTime;
                    return true;
                } else {
                    firstTime = 0;
                    finish();
                }
            } else {
                try {
                    if (bridgeWebView != null && bridgeWebView.canGoBack()) {
                        bridgeWebView.goBack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 解压h5压缩包
     */
    private void unzip(String zipPath) {
        /** 删除上一次保存释放的文件夹 **/
        String dataPath = FileHelper.getDataTempPath(getContext());

        FileHelper.deleteDir(dataPath);
        /** 开始解压缩 **/
        NetWorkManager.unZip(result -> {
            if (result) {
                PreferenceManager.setString(Constants.H5_URL, "file://" + dataPath + "/index.html#/");
                App.getLoggerHelper().e( "成功了~");
            } else {
                App.getLoggerHelper().e( "失败了~");
            }
        }, zipPath, dataPath);
    }

    @Override
    public Activity getContext() {
        return this;
    }



}
