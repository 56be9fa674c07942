/*
 * Shows the string passed in the intent extra "MSG" in one TextView. The view is injected first
 * and then filled.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;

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

    private void initView() {
        // If the intent carries no "MSG" extra, getStringExtra returns null and the TextView shows
        // empty text.
        String msg = getIntent().getStringExtra("MSG");
        showText_tv.setText(msg);
    }

    @Override
    public Activity getContext() {
        return null;
    }
}
