/*
 * Shows a text message sent to this screen: onCreate sets the layout, binds the text view, then
 * displays the string extra "MSG" from the launching intent.
 */
package com.dalvolia.custApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;
import com.dalvolia.custApp.base.BaseActivity;

/**
 * 用于接收h5发送的msg并显示
 */
public class H5CallAppShowNotificationActivity extends BaseActivity {


    @ViewInject(id = R.id.showText_tv)
    private TextView showText_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5callandroidshow);
        ViewHelper.inject(this);
        initView();
    }

    /**
     * initView
     */
    private void initView() {
        // If the intent has no "MSG" extra, getStringExtra returns null and the text view shows
        // nothing.
        String showMsg = getIntent().getStringExtra("MSG");
        showText_tv.setText(showMsg);
    }

    @Override
    public Activity getContext() {
        return null;
    }

}
