/*
 * Share channel that posts a link through the Facebook share dialog and passes the outcome to the
 * JS callback as JSON. operationShare builds a fresh CallbackManager and ShareDialog with a result
 * callback and then shows the link, so each call replaces the previous manager. Results arrive
 * only if the hosting activity forwards its activity results to the manager from
 * getmCallbackManager. Success reports code 0; cancel and error report code 1, and an error also
 * carries the exception message.
 */
package hk.com.fenvilin.custApp.share.sharetype;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.bean.H5CallBackBean;
import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;
import hk.com.fenvilin.custApp.share.myshareinterface.ShareInterface;
import hk.com.fenvilin.custApp.utils.JsonUtils;

public class FaceBookShare  implements ShareInterface {
    private Activity mContext;
    private ShareDialog mShareDialog;
    private CallbackManager mCallbackManager;
    private ShareDataBean mShareDataBean;
    private CallBackFunction mFunction;
    @Override
    public void initShare(Activity mContext, ShareDataBean shareDataBean, CallBackFunction function) {
        this.mContext=mContext;
        this.mShareDataBean=shareDataBean;
        mFunction = function;
    }

    @Override
    public int operationShare() {
       initShareFaceBook();
       shareFacebook(mShareDataBean);
        return ShareInterface.immediatelyDismiss;
    }

    /**
     * Null until operationShare has run; activity results forwarded to this manager trigger the
     * callbacks registered below.
     */
    public CallbackManager getmCallbackManager(){
        return  mCallbackManager;
    }

    private void initShareFaceBook(){
        // Manager and dialog are built before shareFacebook runs, since it shows nothing when
        // mShareDialog is null.
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mContext);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                App.getLoggerHelper().e("分享");
               if(mFunction!=null){
                   H5CallBackBean bean = new H5CallBackBean("0", "分享成功", "");
                   mFunction.onCallBack(JsonUtils.toJson(bean));
               }
            }

            @Override
            public void onCancel() {
                App.getLoggerHelper().e("删除");
                if(mFunction!=null){
                    H5CallBackBean bean = new H5CallBackBean("1", "分享取消", "");
                    mFunction.onCallBack(JsonUtils.toJson(bean));
                }
            }

            @Override
            public void onError(FacebookException e) {
                App.getLoggerHelper().e("错误");
                App.getLoggerHelper().e("分享失败的error："+e.getMessage()+" String"+e.toString()+"    cause"+e.getCause()+"  getLocalizedMessage:"+e.getLocalizedMessage());
                if(mFunction!=null){
                    H5CallBackBean bean = new H5CallBackBean("1", "分享失败", "e："+e.getMessage());
                    mFunction.onCallBack(JsonUtils.toJson(bean));
                }
            }
        });
    }

    private void  shareFacebook(ShareDataBean shareDataBean){
        App.getLoggerHelper().e("shareDataBean:"+shareDataBean.toString());
        // When the SDK cannot show a link dialog, nothing is shown and no JS callback fires, yet
        // the sheet still closes because operationShare returns immediatelyDismiss.
        if(ShareDialog.canShow(ShareLinkContent.class)){
            // The description is sent as the quote; the content title is not used by this channel.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareDataBean.getContentURL()))
                    .setQuote(shareDataBean.getContentDescription())
                    .build();
            if(mShareDialog!=null){
                mShareDialog.show(linkContent);
            }
        }
    }
}
