/*
 * Posts the content URL to Facebook through the SDK's ShareDialog and reports the outcome to the
 * bridge callback. operationShare first creates a new CallbackManager and ShareDialog and
 * registers the result callback, then builds link content and shows the dialog. Success sends code
 * "0"; cancel and error send code "1", with the error message added on error. The SDK delivers
 * those results only when the host activity passes its activity results to the manager from
 * getmCallbackManager. If ShareDialog.canShow is false, no dialog appears and no callback fires.
 */
package com.dalvolia.custApp.share.sharetype;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dalvolia.custApp.App;
import com.dalvolia.custApp.bean.H5CallBackBean;
import com.dalvolia.custApp.bean.normal.ShareDataBean;
import com.dalvolia.custApp.share.myshareinterface.ShareInterface;
import com.dalvolia.custApp.utils.JsonUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class FaceBookShare implements ShareInterface {
    private Activity mContext;
    private ShareDataBean mShareDataBean;
    private CallBackFunction mFunction;
    /**
     * Created again on every operationShare, so each share has its own dialog and callback
     * registration.
     */
    private ShareDialog mShareDialog;
    private CallbackManager mCallbackManager;

    @Override
    public void initShare(Activity context, ShareDataBean shareDataBean, CallBackFunction function) {
        this.mContext = context;
        this.mShareDataBean = shareDataBean;
        this.mFunction = function;
    }

    @Override
    public int operationShare() {
        // This order is required: shareFacebook shows mShareDialog, which initShareFaceBook
        // creates.
        initShareFaceBook();
        shareFacebook(mShareDataBean);
        return ShareInterface.immediatelyDismiss;
    }

    /**
     * Returns null until operationShare has run; the host needs this manager to forward activity
     * results to.
     */
    public CallbackManager getmCallbackManager() {
        return mCallbackManager;
    }

    /**
     * 创建个分享并且添加回调
     */
    private void initShareFaceBook() {
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mContext);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                App.getLoggerHelper().e("分享");
                if (mFunction != null) {
                    // Code "0" with the message for a successful share.
                    mFunction.onCallBack(JsonUtils.toJson(new H5CallBackBean("0", "分享成功", "")));
                }
            }

            @Override
            public void onCancel() {
                App.getLoggerHelper().e("删除");
                if (mFunction != null) {
                    // A cancelled share reports code "1", the same code as an error; only the
                    // message text tells them apart.
                    mFunction.onCallBack(JsonUtils.toJson(new H5CallBackBean("1", "分享取消", "")));
                }
            }

            @Override
            public void onError(FacebookException e) {
                App.getLoggerHelper().e("错误");
                App.getLoggerHelper().e(
                        "分享失败的error：" + e.getMessage()+" String"+e.toString() + "    cause" + e.getCause()+"  getLocalizedMessage:"+e.getLocalizedMessage() );
                if (mFunction != null) {
                    // Adds the exception message to the third field so the page can see why the
                    // share failed.
                    mFunction.onCallBack(
                            JsonUtils.toJson(new H5CallBackBean("1", "分享失败", "e：" + e.getMessage())));
                }
            }
        });
    }

    /**
     * FaceBook 分享
     */
    private void shareFacebook(ShareDataBean shareBean) {
        App.getLoggerHelper().e("shareDataBean:" + shareBean.toString());
        // Checks that the dialog can show link content on this device; if not, the method returns
        // silently.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Uri.parse is given the content URL, and the description goes in as the quote; the
            // title and image are not used.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareBean.getContentURL()))
                    .setQuote(shareBean.getContentDescription()).build();
            if (mShareDialog != null) {
                mShareDialog.show(linkContent);
            }
        }
    }


}
