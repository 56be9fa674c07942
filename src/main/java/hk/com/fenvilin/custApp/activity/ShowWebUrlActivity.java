/*
 * Shows one web address described by a SkipBean received as a parcelable intent extra under
 * Constants.SKIP_URL. The bean gives the title text, the status bar text color, the address and
 * the page type. The page loads with JavaScript on, and only the "video" type is allowed to
 * rotate. In landscape the top bars are hidden so the page fills the screen, and the back button
 * closes the screen.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.configure.Constants;

public class ShowWebUrlActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 普通类型：normal
	 */
	private static final String NORMAL_TYPE = "normal";
	 /**
	  * 视频类型：video
	  */
	private static final String VIDEO_TYPE = "video";
	//UI
	@ViewInject(click=true,id=R.id.btn_back)
	private View btn_back;
	@ViewInject(id=R.id.webView)
    private WebView webView;
	@ViewInject(id=R.id.nouse_bar)
    private View nouse_bar;
	@ViewInject(id=R.id.topbar)
    private View topbar;
	@ViewInject(id=R.id.webName_tv)
	private TextView webName_tv;
	
	//data  
	private SkipBean sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showweburl);
		ViewHelper.inject(this);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// The extra must be present, because sb is used below without a null check.
		if(intent != null){
			sb = intent.getParcelableExtra(Constants.SKIP_URL);
		}
		webName_tv.setText(sb.getSkipName());
		// Only the exact value "white" passes false to changeStatusBarTextColor; any other value,
		// null included, passes true.
		if("white".equals(sb.getSkipTopColor())){
			changeStatusBarTextColor(false);
		}else{
			changeStatusBarTextColor(true);
		}
		loadurl(sb);
	}

	private void loadurl(SkipBean sb) {
		
		webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.loadUrl(sb.getSkipUrl());
        App.getLoggerHelper().e("url!!!!!:"+sb.getSkipUrl());
        // Any type other than "video", null included, locks the screen to portrait.
        if(!VIDEO_TYPE.equals(sb.getHtmlType())){
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        }
        
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSupportZoom(true);
		
		// This client replaces the one set earlier and logs each navigation. Returning the
		// superclass result lets the web view load the address itself.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				App.getLoggerHelper().e("跳转的url:::"+url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
		// Replaces the earlier chrome client and shows a toast when the page asks for a custom
		// view, such as fullscreen video, after the default handling.
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);  
				Toast.makeText(ShowWebUrlActivity.this, "点击", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			// Closes this screen and returns to the previous one.
			this.finish();
			App.getLoggerHelper().e("finish");
			break;

		default:
			break;
		}
	}

	/**
	 * 设置全屏和竖屏
	 */
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig);  
	    // Portrait shows the top bar and nouse_bar, and any other orientation hides both, when
	    // this activity receives configuration changes.
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  
	    	topbar.setVisibility(View.VISIBLE);
	    	nouse_bar.setVisibility(View.VISIBLE);
	    } else {  
	    	topbar.setVisibility(View.GONE);
	    	nouse_bar.setVisibility(View.GONE);
	    }  
	}

	@Override
	public Activity getContext() {
		// Returns this activity as the context for BaseActivity.
		return ShowWebUrlActivity.this;
	}
	
}
