/*
 * PDF screen: onCreate sets the layout, binds the annotated back and share buttons, progress
 * wheel, loading view and two name labels, then calls changeStatusBarTextColor(false). onClick has
 * no branches, so the buttons marked for clicks take no action here.
 */
package com.dalvolia.custApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;
import com.dalvolia.custApp.base.BaseActivity;
import com.dalvolia.custApp.bean.normal.SkipBean;
import com.dalvolia.custApp.view.MarqueeTextView;
import com.dalvolia.custApp.view.ProgressWheel;

/**
 * 显示PDF
 */
public class ShowPdfActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(id = R.id.btn_back, click = true)
    private ImageView btn_back;

    @ViewInject(id = R.id.btn_share, click = true)
    private ImageView btn_share;

    /** 进度 **/
    @ViewInject(id = R.id.progress_wheel)
    private ProgressWheel progress_wheel;

    /** loading flag **/
    @ViewInject(id = R.id.loading_rl)
    private View loading_rl;

    /** PDF名字 **/
    @ViewInject(id = R.id.pdfName_tv0)
    private MarqueeTextView pdfName_tv0;

    /** PDF名字 **/
    @ViewInject(id = R.id.pdfName_tv1)
    private TextView pdfName_tv1;

    /** 当前的对象 **/
    private SkipBean sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpdf);

        // Runs after setContentView because the ids being bound belong to that layout.
        ViewHelper.inject(this);

        changeStatusBarTextColor(false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
