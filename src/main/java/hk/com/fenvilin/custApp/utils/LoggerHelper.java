package hk.com.fenvilin.custApp.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LoggerHelper {

    private static final String TAG = "custApp";

    private static final LoggerHelper INSTANCE = new LoggerHelper();

    public static LoggerHelper instance() {
        return INSTANCE;
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
