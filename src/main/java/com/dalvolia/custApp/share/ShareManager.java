/*
 * Shows a share sheet anchored to the bottom of the screen and sends each button tap to a share
 * channel. ShareManagerTop.initShare makes the calls in a fixed order. One of the initShareData
 * overloads fills mShareData, initShareDialog shows the dialog and returns its view,
 * initShareListener builds the single click listener, and initShareView attaches that listener to
 * every button. On a tap the listener creates a new ShareInterface, gives it the activity, the
 * data and the callback, runs it, and closes the sheet when the channel asks for that.
 */
package com.dalvolia.custApp.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.bean.normal.ShareDataBean;
import com.dalvolia.custApp.bean.normal.SkipBean;
import com.dalvolia.custApp.share.myshareinterface.ShareInterface;
import com.dalvolia.custApp.share.sharetype.EmailShare;
import com.dalvolia.custApp.share.sharetype.FaceBookShare;
import com.dalvolia.custApp.share.sharetype.WechatCircleShare;
import com.dalvolia.custApp.share.sharetype.WechatShare;
import com.dalvolia.custApp.share.sharetype.WhatsAppShare;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager extends ShareManagerTop {
    private Activity mContext;
    /**
     * Passed unchanged to every share channel; stays null when the one-argument constructor is
     * used, so channels must cope without a callback.
     */
    private CallBackFunction mFunction;
    /**
     * The channel created by the latest share tap; it is replaced on each tap and is still set
     * after the sheet closes.
     */
    private ShareInterface mShare;
    private Dialog mShowDialog;
    private ShareDataBean mShareData;
    private View.OnClickListener mListener;

    public ShareManager(Activity context) {
        mContext = context;
    }

    public ShareManager(Activity context, CallBackFunction function) {
        mContext = context;
        mFunction = function;
    }

    @Override
    public void initShareData(JSONObject jsonObject) {
        ShareDataBean shareDataBean = new ShareDataBean();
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
        mShareData = shareDataBean;
    }

    @Override
    public void initShareData(SkipBean skipBean) {
        ShareDataBean shareDataBean = new ShareDataBean();

        shareDataBean.setContentURL(skipBean.getShareURL());
        shareDataBean.setContentTitle(skipBean.getSkipName());
        shareDataBean.setWechatTitle(skipBean.getWechatTitle());
        shareDataBean.setMomentsTitle(skipBean.getMomentsTitle());
        shareDataBean.setImageURL(skipBean.getShareImageURL());
        shareDataBean.setContentDescription(skipBean.getShareContentDescription());
        mShareData = shareDataBean;
    }

    @Override
    public View initShareDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog, null);
        Dialog dialog = new Dialog(mContext, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        mShowDialog = dialog;
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return view;
    }

    @Override
    public void initShareListener() {
        // One listener serves all six buttons, told apart by view id; the cancel button only
        // dismisses and returns before any share runs.
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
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
                }
                //在所有的需要分享的地方进行集成分享
                if (mShare != null) {
                    // initShare has to come before operationShare, because each channel's
                    // operationShare reads the fields that initShare stores.
                    mShare.initShare(mContext, mShareData, mFunction);
                    int shareFlag = mShare.operationShare();
                    // Only immediatelyDismiss closes the sheet; EmailShare returns
                    // noImmediatelyDismiss, so the sheet stays open under the mail app.
                    if (shareFlag == ShareInterface.immediatelyDismiss) {
                        if (mShowDialog != null) {
                            mShowDialog.dismiss();
                        }
                    }
                }
            }
        };
    }


    @Override
    public void initShareView(View view) {
        View shareFacebook = view.findViewById(R.id.btn_sharefacebook);
        View shareWeChat = view.findViewById(R.id.btn_sharewechat);
        View sharePengYouQuan = view.findViewById(R.id.btn_sharepengyoouquan);
        View shareEmail = view.findViewById(R.id.btn_email);
        View shareWhatsApp = view.findViewById(R.id.btn_whatsapp);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(mListener);
        shareFacebook.setOnClickListener(mListener);
        shareWeChat.setOnClickListener(mListener);
        sharePengYouQuan.setOnClickListener(mListener);
        shareEmail.setOnClickListener(mListener);
        shareWhatsApp.setOnClickListener(mListener);
    }


    /**
     * Returns null until the first share button has been tapped.
     */
    public ShareInterface getmShare() {
        return mShare;
    }

}
