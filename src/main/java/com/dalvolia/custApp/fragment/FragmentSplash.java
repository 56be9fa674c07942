/*
 * Shows the splash layout, sets up the language package, and after a countdown of delaySecond
 * seconds opens MainActivity and finishes the host activity. In debug builds the countdown does
 * not start by itself; a text field and two buttons appear instead. One button unzips a named zip
 * file from external storage into the app's temp folder, stores a file URL to its index.html under
 * Constants.H5_URL, and then navigates. The other button starts the same countdown by hand. The
 * time field holds the current timer so jumpActivity can cancel it before leaving.
 */
package com.dalvolia.custApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolia.custApp.App;
import com.dalvolia.custApp.R;
import com.dalvolia.custApp.activity.MainActivity;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.preference.PreferenceManager;
import com.dalvolia.custApp.utils.FileHelper;
import com.dalvolia.custApp.utils.localutil.CheckMyPermissionUtils;
import com.dalvolia.custApp.utils.localutil.LanguageSelectUtils;
import com.dalvolia.custApp.utils.localutil.NetWorkManager;

import java.io.File;

public class FragmentSplash extends Fragment {
    private EditText input_tv;
    private TextView btn_ok;
    private TextView btn_push;
    private TimeCount time;
    private boolean isWait = true;
    boolean countFlag = false;//记录是否开始过倒计时了
    /**
     * Countdown length in seconds; multiplied by 1000 it gives the 2000 ms passed to TimeCount,
     * which ticks every 1000 ms.
     */
    int delaySecond = 2;   //默认停留两秒

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_splash, container, false);
        ViewHelper.inject(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化语言包
        LanguageSelectUtils.initLanguageSetting();
        // Debug builds return here before any timer starts, so the splash is left only through the
        // debug buttons.
        if (App.isDebug()) return;
        time = new TimeCount(delaySecond * 1000, 1000);
        time.start();
    }

    private void initView(View view) {
        // The debug views are looked up and shown only in debug builds; in other builds these
        // fields stay null and no listener is set.
        if (App.isDebug()) {
            input_tv = view.findViewById(R.id.input_tv);
            btn_ok = view.findViewById(R.id.btn_ok);
            btn_push = view.findViewById(R.id.btn_push);
            input_tv.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.VISIBLE);
            btn_push.setVisibility(View.VISIBLE);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without read and write storage permission the click does nothing and must be
                    // repeated.
                    if (!CheckMyPermissionUtils.readAndrWritePermission(getActivity())) {
                        return;
                    }
                    String fileName = input_tv.getText().toString().trim();
                    // Example: input " demo " is trimmed to demo and gives a path ending in
                    // /Download/demo.zip under the external storage root.
                    String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download/" + fileName + ".zip";
                    unzip(fileUrl, fileName);
                }
            });
            btn_push.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "静等两秒", Toast.LENGTH_SHORT).show();
                    time = new TimeCount(delaySecond * 1000, 1000);
                    time.start();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //跳到首页
    public void jumpActivity() {
        // Cancelling stops a countdown that is still running from calling jumpActivity a second
        // time after this navigation, for example after the unzip flow.
        if (time != null) {
            time.cancel();
        }
        startActivity(new Intent(getContext(), MainActivity.class));//启动主界面
        // Finishing the host activity takes the splash off the back stack.
        this.getActivity().finish();
    }

    /**
     * 解析zip文件
     */
    private void unzip(String fileUrl, String fileName) {
        String unzipPath = FileHelper.getDataTempPath(getContext());
        // The temp folder is cleared first so files left from an earlier unzip cannot decide which
        // index.html path is chosen below.
        FileHelper.deleteDir(unzipPath);
        NetWorkManager.unZip(isSucceed -> {
            if (isSucceed) {
                File newFileDir = new File(unzipPath, fileName);
                if (newFileDir.exists()) {
                    PreferenceManager.setString(Constants.H5_URL, "file://" + unzipPath + "/" + fileName + "/index.html#/");
                } else {
                    PreferenceManager.setString(Constants.H5_URL, "file://" + unzipPath + "/index.html#/");
                }
                Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
            }
            // Navigation happens on both success and failure.
            jumpActivity();
        }, fileUrl, unzipPath);
    }

    /**
     * Inner, non-static class so that onFinish can read isWait and call the fragment's
     * jumpActivity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Navigates only while isWait is set and the fragment is still attached.
            if (isWait && isAdded()) {
                // The isAdded guard matters because a detached fragment has no activity for
                // jumpActivity to finish.
                jumpActivity();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
