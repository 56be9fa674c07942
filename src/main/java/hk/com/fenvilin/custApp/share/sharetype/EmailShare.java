/*
 * Share channel that opens an email composer with the content title as subject and the description
 * followed by the URL as body. It returns noImmediatelyDismiss, so the share sheet stays open
 * after the composer starts, and it sends nothing to the JS callback.
 */
package hk.com.fenvilin.custApp.share.sharetype;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;
import hk.com.fenvilin.custApp.share.myshareinterface.ShareInterface;

public class EmailShare  implements ShareInterface {
    private Activity mContext;
    private ShareDataBean mShareDataBean;
    private CallBackFunction mFunction;

    @Override
    public void initShare(Activity mContext, ShareDataBean shareDataBean  , CallBackFunction function) {
        this.mContext=mContext;
        this.mShareDataBean=shareDataBean;
        mFunction = function;
    }

    @Override
    public int operationShare() {
        shareEmail(mContext,mShareDataBean);
        return ShareInterface.noImmediatelyDismiss;
    }

    private static void shareEmail(Activity context, ShareDataBean shareDataBean) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, shareDataBean.getContentTitle());
        // Description and URL are joined with no separator, so a description that does not end in
        // a space runs straight into the URL.
        intent.putExtra(Intent.EXTRA_TEXT, shareDataBean.getContentDescription()+shareDataBean.getContentURL());

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // No mail app is installed; nothing to do
        }
    }
}
