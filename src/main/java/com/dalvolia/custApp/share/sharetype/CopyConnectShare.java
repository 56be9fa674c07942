/*
 * Copies the shared content URL to the system clipboard, shows a short "success" toast, and, when
 * a bridge callback is present, reports code "0" to it. operationShare only forwards the fields
 * stored by initShare to the static helper and asks for the sheet to close at once.
 */
package com.dalvolia.custApp.share.sharetype;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.dalvolia.custApp.bean.H5CallBackBean;
import com.dalvolia.custApp.bean.normal.ShareDataBean;
import com.dalvolia.custApp.share.myshareinterface.ShareInterface;
import com.dalvolia.custApp.utils.JsonUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class CopyConnectShare implements ShareInterface {

	private Activity mContext;
	private ShareDataBean mShareDataBean;
	private CallBackFunction mFunction;

	@Override
	public void initShare(Activity context, ShareDataBean shareDataBean, CallBackFunction function) {
		this.mContext = context;
		this.mShareDataBean = shareDataBean;
		this.mFunction = function;
	}

	@Override
	public int operationShare() {
		shareCopeClipboard(mContext, mShareDataBean, mFunction);
		return ShareInterface.immediatelyDismiss;
	}

	/**
	 * 复制到剪切板
	 **/
	public static void shareCopeClipboard(Activity context, ShareDataBean shareBean, CallBackFunction function) {
		String contentURL = shareBean.getContentURL();
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the content URL is copied; title and description are left out.
		clipboardManager.setText(contentURL);
		Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
		if (function != null) {
			// Code "0" in the callback JSON signals success to the page.
			function.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "复制到剪贴板成功", "")));
		}
	}

}
