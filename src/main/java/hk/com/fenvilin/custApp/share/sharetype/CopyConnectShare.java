/*
 * Share channel that copies the content URL to the system clipboard, shows a toast and, when a JS
 * callback is present, reports success to it as JSON with code 0. operationShare always asks for
 * the sheet to close.
 */
package hk.com.fenvilin.custApp.share.sharetype;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import hk.com.fenvilin.custApp.bean.H5CallBackBean;
import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;
import hk.com.fenvilin.custApp.share.myshareinterface.ShareInterface;
import hk.com.fenvilin.custApp.utils.JsonUtils;

public class CopyConnectShare implements ShareInterface {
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
        shareCopeClipboard(mContext,mShareDataBean,mFunction);
        return ShareInterface.immediatelyDismiss;
    }

    /**
     * Static, so it works without an instance; shareDataBean must be non-null, while a null
     * function just skips the JS report.
     */
    public static void shareCopeClipboard(Activity context, ShareDataBean shareDataBean, CallBackFunction function){
        String url=shareDataBean.getContentURL();
        // The cast targets the android.text ClipboardManager imported above, which takes plain
        // text through setText.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setText(url);
        Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
        if(function!=null){
            H5CallBackBean bean = new H5CallBackBean("0", "复制到剪贴板成功", "");
            function.onCallBack(JsonUtils.toJson(bean));
        }
    }
}
