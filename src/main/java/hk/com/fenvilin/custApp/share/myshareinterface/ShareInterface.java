/*
 * Contract for one share channel: initShare stores context, data and JS callback, and
 * operationShare performs the share and reports whether the sheet should close.
 */
package hk.com.fenvilin.custApp.share.myshareinterface;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import hk.com.fenvilin.custApp.bean.normal.ShareDataBean;

public interface ShareInterface {
   /**
    * Return codes of operationShare: 0 keeps the share sheet open, 1 closes it.
    */
   int noImmediatelyDismiss = 0;
   int immediatelyDismiss = 1;
    void initShare(Activity mContext, ShareDataBean shareDataBean,CallBackFunction function);

    /**
     * 执行分享
     *
     * @return 是否直接关闭dialog
     */
    int operationShare();

}
