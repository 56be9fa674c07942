/*
 * Opens an email app prefilled with the share content. Because the intent uses ACTION_SENDTO with
 * a bare "mailto:" URI, only apps that handle mail addresses are offered. The subject is the
 * content title and the body is the description followed directly by the URL, with no separator
 * between them. operationShare asks that the share sheet stay open.
 */
package com.dalvolia.custApp.share.sharetype;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvolia.custApp.bean.normal.ShareDataBean;
import com.dalvolia.custApp.share.myshareinterface.ShareInterface;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Description | 邮箱分享.
 */
public class EmailShare implements ShareInterface {

	private ShareDataBean mShareDataBean;
	private CallBackFunction mFunction;
	private Activity mContext;

	@Override
	public void initShare(Activity context, ShareDataBean shareDataBean,
			CallBackFunction function) {
		this.mContext = context;
		this.mShareDataBean = shareDataBean;
		this.mFunction = function;
	}

	@Override
	public int operationShare() {
		shareEmail(mContext, mShareDataBean);
		return ShareInterface.noImmediatelyDismiss;
	}

	/**
	 * 邮箱分享
	 */
	private static void shareEmail(Activity context, ShareDataBean shareBean) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getContentTitle());
		intent.putExtra(Intent.EXTRA_TEXT,
				shareBean.getContentDescription() + shareBean.getContentURL());
		context.startActivity(intent);
	}
}
