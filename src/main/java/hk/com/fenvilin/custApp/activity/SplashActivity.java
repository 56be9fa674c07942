package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.fragment.FragmentSplash;
import hk.com.fenvilin.custApp.fragment.SplashGuideFragment;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

/**
 * 启动页：首次运行显示引导页，之后直接显示闪屏
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_host);
        if (savedInstanceState == null) {
            Fragment fragment = PreferenceManager.getBoolean(ConfigName.IS_GUID) ? new FragmentSplash() : new SplashGuideFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
