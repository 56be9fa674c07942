/*
 * Builds and shows a bottom-anchored share sheet and hands each button tap to a per-channel
 * ShareInterface implementation. ShareManagerTop.initShare sets the order: data is copied into
 * mShareData from either a JSON object or a SkipBean, the dialog is inflated and shown, the click
 * listener is created, and then the listener is attached to the dialog's buttons. The listener
 * reads mContext, mShareData and mFunction when a button is tapped. Each channel tap replaces
 * mShare, which getmShare exposes.
 */
package hk.com.fenvilin.custApp.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;
import hk.com.fenvilin.custApp.bean.normal.SkipBean;
import hk.com.fenvilin.custApp.share.myshareinterface.ShareInterface;
import hk.com.fenvilin.custApp.share.sharetype.EmailShare;
import hk.com.fenvilin.custApp.share.sharetype.FaceBookShare;
import hk.com.fenvilin.custApp.share.sharetype.WechatCircleShare;
import hk.com.fenvilin.custApp.share.sharetype.WechatShare;
import hk.com.fenvilin.custApp.share.sharetype.WhatsAppShare;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager extends ShareManagerTop {
    private Activity mContext;
    /**
     * JS bridge callback handed on to every channel; stays null when the one-argument constructor
     * is used, and channels then skip their JS reports.
     */
    private CallBackFunction mFunction;
    private ShareDataBean mShareData;
    /**
     * Dialog from the latest initShareDialog call; dismissed by the cancel button or when a
     * channel returns immediatelyDismiss.
     */
    private Dialog mShowDialog;
    private View.OnClickListener mListener;
    private ShareInterface mShare;

    public ShareManager(Activity context){
        mContext=context;
    }
    public ShareManager(Activity context,CallBackFunction function){
        mContext=context;
        mFunction=function;
    }

    @Override
    public void initShareData(JSONObject jsonObject) {
        ShareDataBean shareDataBean = new ShareDataBean();
        // If a key is missing, getString throws and the remaining setters are skipped, so the bean
        // keeps only the fields read before the failure and is still stored.
        try {
            shareDataBean.setContentURL(jsonObject.getString("contentURL"));
            shareDataBean.setContentTitle(jsonObject.getString("contentTitle"));
            shareDataBean.setImageURL(jsonObject.getString("imageURL"));
            shareDataBean.setContentDescription(jsonObject.getString("contentDescription"));
            shareDataBean.setWechatTitle(jsonObject.getString("wechatTitle"));
            shareDataBean.setMomentsTitle(jsonObject.getString("momentsTitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mShareData=shareDataBean;
    }

    @Override
    public void initShareData(SkipBean skipBean) {
        // SkipBean fields map one-to-one, except that the skip name becomes the content title.
        ShareDataBean shareDataBean = new ShareDataBean();
        shareDataBean.setContentURL(skipBean.getShareURL());
        shareDataBean.setContentTitle(skipBean.getSkipName());
        shareDataBean.setWechatTitle(skipBean.getWechatTitle());
        shareDataBean.setMomentsTitle(skipBean.getMomentsTitle());
        shareDataBean.setImageURL(skipBean.getShareImageURL());
        shareDataBean.setContentDescription(skipBean.getShareContentDescription());

        mShareData=shareDataBean;
    }

    @Override
    public View initShareDialog() {
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.share_dialog,null);
        Dialog showDialog = new Dialog(mContext, R.style.common_dialog);
        showDialog.setContentView(dialogView);
        showDialog.show();
        mShowDialog=showDialog;
        Window dialogWindow = showDialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        // Clearing the decor padding keeps the MATCH_PARENT width below from being inset, so the
        // sheet spans the screen and BOTTOM gravity pins it to the bottom edge.
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity=Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        return dialogView;
    }

    @Override
    public  void initShareListener(){
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each channel button creates a fresh ShareInterface; cancel only dismisses the
                // sheet and returns without sharing.
                switch (v.getId()){
                    case R.id.btn_sharewechat:
                        mShare = new WechatShare();
                        break;
                    case R.id.btn_sharepengyoouquan:
                        mShare = new WechatCircleShare();
                        break;
                    case R.id.btn_sharefacebook:
                        mShare = new FaceBookShare();
                        break;
                    case R.id.btn_email:
                        mShare = new EmailShare();
                        break;
                    case R.id.btn_whatsapp:
                        mShare = new WhatsAppShare();
                        break;
                    case R.id.btn_cancel:
                        mShowDialog.dismiss();
                        return;
                    default:
                        break;
                }
                if(mShare!=null){
                    mShare.initShare(mContext,mShareData,mFunction);
                    // Channels returning noImmediatelyDismiss, such as email, leave the sheet open
                    // after sharing.
                    if(mShare.operationShare()==ShareInterface.immediatelyDismiss){
                        if(mShowDialog!=null){
                            mShowDialog.dismiss();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void initShareView(View shareView) {
        // Expects share_dialog to contain all six ids; initShareListener must run first or every
        // button gets a null listener.
        View btnFacebook = shareView.findViewById(R.id.btn_sharefacebook);
        View btnWeChat = shareView.findViewById(R.id.btn_sharewechat);
        View btnWechatCircle = shareView.findViewById(R.id.btn_sharepengyoouquan);
        View btnEmail = shareView.findViewById(R.id.btn_email);
        View btnWhatApp = shareView.findViewById(R.id.btn_whatsapp);
        Button btnCancel = shareView.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(mListener);
        btnFacebook.setOnClickListener(mListener);
        btnWeChat.setOnClickListener(mListener);
        btnWechatCircle.setOnClickListener(mListener);
        btnEmail.setOnClickListener(mListener);
        btnWhatApp.setOnClickListener(mListener);
    }

    /**
     * Returns the channel from the last channel tap, or null if none has been tapped yet.
     */
    public ShareInterface getmShare() {
        return mShare;
    }
}
