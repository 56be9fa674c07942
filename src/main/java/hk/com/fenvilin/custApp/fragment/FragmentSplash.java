/*
 * Splash screen that, in release builds, waits two seconds and then opens MainActivity and
 * finishes the host activity. In debug builds the countdown does not start by itself; a text field
 * and two buttons appear instead. One button unzips a named archive from a fixed external-storage
 * download folder into the app's temp data path, saves the local index.html location under
 * Constants.H5_URL, then opens MainActivity. The other starts the same two-second countdown. The
 * time field holds the current countdown, and both jumpActivity and onDestroy cancel it.
 */
package hk.com.fenvilin.custApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.activity.MainActivity;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.preference.PreferenceManager;
import hk.com.fenvilin.custApp.utils.FileHelper;
import hk.com.fenvilin.custApp.utils.localutil.CheckMyPermissionUtils;
import hk.com.fenvilin.custApp.utils.AppLanguageUtils;
import hk.com.fenvilin.custApp.utils.localutil.NetWorkManager;

import java.io.File;

/**
 * 首页动画
 *
 */
public class FragmentSplash extends Fragment {

    /**
     * Null until a countdown starts; in debug builds that happens only through btn_push.
     */
    private TimeCount time;
    /**
     * Read by TimeCount.onFinish, which jumps to MainActivity only while this is true.
     */
    private boolean isWait = true;
    boolean countFlag = false;
    /**
     * Countdown length in seconds; multiplied by 1000 for CountDownTimer, so 2 gives a 2000 ms
     * timer ticking every 1000 ms.
     */
    int delaySecond = 2;

    private EditText input_tv;
    private TextView btn_ok;
    private TextView btn_push;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_splash, container, false);
        ViewHelper.inject(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the saved language setting to the host activity before the countdown starts.
        AppLanguageUtils.initLanguageSetting(getActivity());
        // Release builds advance on their own; debug builds wait for a button press.
        if (!App.isDebug()) {
            time = new TimeCount(delaySecond * 1000, 1000);
            time.start();
        }
    }

    private void initView(View view) {
        // The debug controls stay hidden in release builds, so input_tv, btn_ok and btn_push
        // remain null there.
        if (!App.isDebug()){
            return;
        }

        input_tv = view.findViewById(R.id.input_tv);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_push = view.findViewById(R.id.btn_push);

        input_tv.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.VISIBLE);
        btn_push.setVisibility(View.VISIBLE);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing while the storage read/write permission check fails.
                if (!CheckMyPermissionUtils.readAndrWritePermission(getActivity())) {
                    return;
                }

                String name = input_tv.getText().toString().trim();
                // The typed name is trimmed, then becomes the zip file name in the fixed Download
                // folder: input " demo " gives .../Download/demo.zip.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download/" + name + ".zip";
                unzip(filePath, name);
            }
        });

        btn_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "静等两秒", Toast.LENGTH_SHORT).show();
                // Starts the same countdown that release builds start in onActivityCreated.
                time = new TimeCount(delaySecond * 1000, 1000);
                time.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A countdown still running when the fragment goes (back pressed, screen rotated) must not
     * start MainActivity from a detached fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Cancels the countdown first so its onFinish cannot call this a second time, then replaces
     * the host activity with MainActivity.
     */
    public void jumpActivity() {
        if (time != null) {
            time.cancel();
        }
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finish();
    }

    /**
     * Empties the temp directory first so files from an earlier archive cannot be picked up. It
     * then unzips through NetWorkManager, and both outcomes show a toast and continue to
     * MainActivity.
     */
    private void unzip(String filePath, String name) {
        String targetPath = FileHelper.getDataTempPath(getContext());
        FileHelper.deleteDir(targetPath);
        NetWorkManager.unZip(success -> {
            if (success) {
                File file = new File(targetPath, name);
                if (file.exists()) {
                    PreferenceManager.setString(Constants.H5_URL, "file://" + targetPath + "/" + name + "/index.html#/");
                } else {
                    PreferenceManager.setString(Constants.H5_URL, "file://" + targetPath + "/index.html#/");
                }
                Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                jumpActivity();
            } else {
                Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT).show();
                jumpActivity();
            }
        }, filePath, targetPath);
    }

    /**
     * Only onFinish acts; the ticks are ignored.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (isWait)
                jumpActivity();

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
