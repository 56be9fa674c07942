/*
 * Share channel that sends a plain-text message straight to the WhatsApp app, built from the
 * title, description and URL. It always asks for the sheet to close and sends nothing to the JS
 * callback.
 */
package hk.com.fenvilin.custApp.share.sharetype;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;
import hk.com.fenvilin.custApp.share.myshareinterface.ShareInterface;

public class WhatsAppShare implements ShareInterface {
    private Activity mContext;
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
        shareWhatsapp(mContext,mShareDataBean);
        return ShareInterface.immediatelyDismiss;
    }

    private static void shareWhatsapp(Activity context, ShareDataBean shareDataBean) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Fixing the package targets only that app, so when it is absent startActivity throws
        // ActivityNotFoundException instead of offering a chooser.
        share.setPackage("com.whatsapp");
        // Title and description are separated by two spaces and description and URL by one, e.g.
        // "Sale", "Today" and "u" give "Sale  Today u".
        share.putExtra(Intent.EXTRA_TEXT, shareDataBean.getContentTitle() + "  " + shareDataBean.getContentDescription()+" "+shareDataBean.getContentURL());
        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            // WhatsApp is not installed; nothing to do
        }
    }
}
