/*
 * Contract for one share channel: initShare stores the activity, the data and the optional bridge
 * callback, then operationShare runs the share and returns one of the two dismiss flags.
 */
package com.dalvolia.custApp.share.myshareinterface;

import android.app.Activity;

import com.dalvolia.custApp.bean.normal.ShareDataBean;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface ShareInterface {
    public static final int noImmediatelyDismiss = 0;
    public static final int immediatelyDismiss = 1;
    public void initShare(Activity context, ShareDataBean shareDataBean, CallBackFunction function);

    /**
     * 操作分享
     * 
     * @return 是否需要立即关闭分享框
     */
    public int operationShare();

}
