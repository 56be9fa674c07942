/*
 * Shows a web page in a JS-bridge web view and answers the page's calls. The page's path comes
 * from an intent extra and is joined to a stored custom base, or to NetConfigure.INDEXURL when
 * none is stored. The page sends JSON through the "jsCallApp" handler, and its "method" field
 * picks a WebViewUtil routine or a screen change, each replying through the bridge callback. The
 * app can push text back through the page's "appCallJs" handler. Lifecycle events go to the web
 * view, and the back key moves through page history or uses a double-press exit on the home page.
 */
package com.dalvolia.custApp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolia.custApp.App;
import com.dalvolia.custApp.R;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;
import com.dalvolia.custApp.base.BaseActivity;
import com.dalvolia.custApp.bean.H5CallBackBean;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.configure.NetConfigure;
import com.dalvolia.custApp.dealh5call.WebViewUtil;
import com.dalvolia.custApp.preference.ConfigName;
import com.dalvolia.custApp.preference.PreferenceManager;
import com.dalvolia.custApp.utils.ImgUtil;
import com.dalvolia.custApp.utils.JsonUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示web的activity
 */
public class WebActivity extends BaseActivity implements View.OnClickListener{
	
	//UI
	@ViewInject(id=R.id.bridgeWebView,click=true)
	private BridgeWebView bridgeWebView;
	@ViewInject(id=R.id.tv_setting,click=true)
	private TextView tv_setting;
	
	/**
	 * Holds the relative path from the intent, then the full address once initData has prefixed
	 * it.
	 */
	private String loadUrl;
	
	/**
	 * Time in milliseconds of the last back press on the home page; 0 means no press is pending.
	 */
	private long firstTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ViewHelper.inject(this);
		// initData must run first, because initView loads the loadUrl it builds.
		initData();
		initView(savedInstanceState);
	}

	private void initData() {
		loadUrl = getIntent().getStringExtra(Constants.WEBURL);
		String urls = PreferenceManager.getString(ConfigName.CUSTOM_URL);
		// An empty or absent stored base falls back to NetConfigure.INDEXURL. Otherwise the result
		// is stored base plus extra, e.g. base B and path P give B+P.
		if(urls == null || "".equals(urls)){
			loadUrl = NetConfigure.INDEXURL + loadUrl;
		}else{
			loadUrl = urls + loadUrl;
		}
		App.getLoggerHelper().e("loadUrl:"+loadUrl);
	}

	private void initView(Bundle savedInstanceState) {
		
		// The handler is registered before any page loads, so calls made while the page starts are
		// dispatched.
		bridgeWebView.registerHandler("jsCallApp", (data, function) -> {
			initJsCallData(data,function);
		});
		// On recreation the saved state brings back the current page and its history instead of
		// reloading the start address.
		if(savedInstanceState != null){
			bridgeWebView.restoreState(savedInstanceState);
		}else{
			bridgeWebView.loadUrl(loadUrl);
		}
	}

	/**
	 * Parses data as a JSON object and dispatches on its "method" string. Every error reply is an
	 * H5CallBackBean with code "1", serialized by JsonUtils.
	 */
	private void initJsCallData(String data, CallBackFunction function) {
		App.getLoggerHelper().e("jsCallApp::"+data);
		JSONObject jsonObject = null;
		String method = "";
		try {
			jsonObject = new JSONObject(data);
			method = jsonObject.getString("method");
		} catch (JSONException e) {
			e.printStackTrace();
			// Bad JSON or a missing "method" key ends here, and the reply carries the parser's
			// message.
			function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1","入参错误:"+e.getMessage(),"")));
			return;
		}
		
		// An empty method name is rejected with the same code "1" reply.
		if(method == null || jsonObject == null || "".equals(method)){
			function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1","入参错误","")));
			return;
		}else{
		
			//判断查询方法是否正确
			switch (method) {
				//修改App文字颜色
				case "changeAppColor":
					// The WebViewUtil routines get the callback and send their own reply.
					WebViewUtil.changeAppTextColor(this,jsonObject,function);
					break;
				//跳转到主页面
				case "toPage":
					// Ignores the call's other fields and replaces this screen with MainActivity,
					// with no reply sent.
					startActivity(new Intent(this,MainActivity.class));
					this.finish();
					break;
				//调用摄像头
				case "openCamara":
					
					break;
				case "openPhoto":
					WebViewUtil.openPhoto(this,jsonObject,function);
					break;
				//表数据更新
				case "updateData":
					
					break;
				//表数据插入
				case "insertData":
					WebViewUtil.insertData(this,jsonObject,function);
					break;
				//表数据查询
				case "queryData":
					WebViewUtil.queryData(this,jsonObject,function);
					break;
				//表数据删除
				case "deleteData":
					WebViewUtil.deleteData(this,jsonObject,function);
					break;
				//没找到相应的方法
				default:
					// Any unrecognized method name gets an error reply instead of being dropped.
					function.onCallBack(JsonUtils.toJson(new H5CallBackBean("1","没找到相应方法，请重新入参！","")));
			}
		}
		
	}

	
	/**
	 * 调用H5的appCallJs
	 */
	public synchronized void notiH5(String content) {
		// Sends content to the page's "appCallJs" handler, and the page's answer only reaches the
		// log through h5CallBack.
		bridgeWebView.callHandler("appCallJs", content, value -> h5CallBack(value));
	}

	private void h5CallBack(String value) {
		Log.i("zhege","appCallJs:::::::::"+value);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// Tapping tv_setting pushes a fixed greeting to the page, shows it as a toast and starts
		// an image pick with count argument 3.
		switch (v.getId()) {
			case R.id.tv_setting:
				String message = "你好，世界~~~~~~~~";
				notiH5(message);
				Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
				WebViewUtil.pickImage(this,3);
				break;
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume and pause so the web view follows the activity's lifecycle.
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
		// This state is what initView restores when the activity is recreated.
		bridgeWebView.saveState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewHelper.clearCache(mContext, bridgeWebView);
		if (bridgeWebView != null) {  
			// Blanks the page and history, detaches the view from its parent, then destroys it, so
			// the web view is released along with the activity.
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
		// Only a Constants.PICTURE result with RESULT_OK and a non-null "select_result" list is
		// handled, and each selected path goes to ImgUtil.GetImageStr. Every other result returns.
		switch (requestCode) {
			
			//选择图片返回
			case Constants.PICTURE:
				if(RESULT_OK == resultCode) {
					if(data != null) {
						ArrayList<String> mResults = data.getStringArrayListExtra("select_result");
						if(mResults != null) {
							for (String mResult : mResults) {
								ImgUtil.GetImageStr(mResult);
							}
						}
					}
				}
			default:
				return;
		}

	}

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Keys other than back get the default handling.
		  if (keyCode != KeyEvent.KEYCODE_BACK) {
			  return super.onKeyDown(keyCode, event);
		  }
		  String lastUrl=bridgeWebView.getUrl();
		  String indexStr = "index.html#/";  
		  String productStr = "index.html#/product";  
		  String aboutFT = "index.html#/aboutFT";  
		  String hotSpread = "index.html#/hotSpread"; 
		  String contactUs = "index.html#/contactUs";
		  String login = "index.html#/login";
		  // On the home page, two presses within 3 seconds close the activity. Example: with
		  // firstTime 0, a press at 10000 ms has a gap above 3000, so it shows a toast and sets
		  // firstTime to 10000. A press at 12000 ms has a gap of 2000 and finishes.
		  if(lastUrl != null && (lastUrl.endsWith(indexStr) ||  lastUrl.endsWith("#/enter_index"))){
			  long secondTime = System.currentTimeMillis();   
			  if (secondTime - firstTime > 3000) {                                         //如果两次按键时间间隔大于3秒，则不退出
		            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();   
		            firstTime = secondTime;//更新firstTime   
		            return true;   
		        } else {//两次按键小于3秒时，退出应用   
		        		// Reset so that a later visit to the home page starts a fresh two-press
		        		// cycle.
		        		firstTime = 0L;
		            finish();   
		        }   
		  } 
		  else if(lastUrl != null && (lastUrl.endsWith(productStr)||lastUrl.endsWith(aboutFT)||lastUrl.endsWith(hotSpread)||lastUrl.endsWith(contactUs)||lastUrl.endsWith(login))){
		    	finish();
		    }
		  else {   	 
	    		  try {
						// On other pages back steps through web history and consumes the key. With
						// no history left it falls through to the default back handling.
						if (bridgeWebView != null && bridgeWebView.canGoBack()) {
						    bridgeWebView.goBack();
						    return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
		  }
	        return super.onKeyDown(keyCode, event);   
	    }
	
	@Override
	public Activity getContext() {
		return WebActivity.this;
	}


}
