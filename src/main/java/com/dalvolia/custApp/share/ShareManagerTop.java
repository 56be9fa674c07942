/*
 * Fixes the order of steps for opening a share sheet. Each initShare overload first fills the
 * share data from its own source, then builds and shows the dialog, creates the click listener,
 * and finally attaches the listener to the dialog's view. The listener has to exist before
 * initShareView runs, because that step wires it onto the buttons.
 */
package com.dalvolia.custApp.share;

import android.view.View;

import com.dalvolia.custApp.bean.normal.SkipBean;

import org.json.JSONObject;

public abstract class ShareManagerTop {
    /**
     * 通过json对象直接分享
     */
    public void initShare(JSONObject jsonObject) {
        initShareData(jsonObject);
        View view = initShareDialog();
        initShareListener();
        initShareView(view);
    }

    /**
     * 通过已经封装好的对象
     */
    public void initShare(SkipBean skipBean) {
        initShareData(skipBean);
        View view = initShareDialog();
        initShareListener();
        initShareView(view);
    }

    //所需要的数据
    public abstract void initShareData(SkipBean skipBean);

    public abstract void initShareData(JSONObject jsonObject);

    /**
     * 初始化分享界面的布局和交互的内容
     *
     * @return 返回布局
     */
    public abstract View initShareDialog();


    /**
     * 初始化分享界面点击的监听
     */
    public abstract void initShareListener();


    /**
     * Receives the view returned by initShareDialog and attaches the listener built in
     * initShareListener to its controls.
     */
    public abstract void initShareView(View view);

}
