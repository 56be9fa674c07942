/*
 * Sends the stored share content to WhatsApp as one plain-text message through an explicit
 * ACTION_SEND intent. initShare only stores the activity, data and callback, and operationShare
 * reads them, so initShare has to run first. The share sheet is told to close at once, and no
 * result is reported back.
 */
package com.dalvolia.custApp.share.sharetype;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.dalvolia.custApp.bean.normal.ShareDataBean;
import com.dalvolia.custApp.share.myshareinterface.ShareInterface;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class WhatsAppShare implements ShareInterface {
    private ShareDataBean mShareDataBean;
    private CallBackFunction mFunction;
    private Activity mContext;

    @Override
    public void initShare(Activity context, ShareDataBean shareDataBean, CallBackFunction function) {
        mContext = context;
        mShareDataBean = shareDataBean;
        mFunction = function;
    }

    @Override
    public int operationShare() {
        shareWhatsapp(mContext, mShareDataBean);
        // The sheet closes whether or not WhatsApp could be opened.
        return ShareInterface.immediatelyDismiss;
    }

    /**
     * 分享WhatsAppq
     *
     * @param context   context
     * @param shareBean shareBean
     */
    private static void shareWhatsapp(Activity context, ShareDataBean shareBean) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Naming the package sends the intent straight to that app with no chooser. If no app with
        // that package is installed, startActivity throws ActivityNotFoundException, which is
        // caught below.
        whatsappIntent.setPackage("com.whatsapp");

        // The text is title, two spaces, description, one space, URL: title "A", description "B"
        // and URL "C" give "A  B C". A null part shows up as the text "null".
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBean.getContentTitle() + "  " + shareBean.getContentDescription() + " " + shareBean.getContentURL());

        try {
            context.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            // WhatsApp is not installed
        }
    }


}
