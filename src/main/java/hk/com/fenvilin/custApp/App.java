package hk.com.fenvilin.custApp;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.facebook.FacebookSdk;

import hk.com.fenvilin.custApp.utils.LoggerHelper;

/**
 * 应用入口：保存全局 Context，供各工具类在类加载时读取
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Facebook 分享需要先初始化 SDK（ApplicationId 见 manifest）
        FacebookSdk.sdkInitialize(this);
    }

    public static Context getContext() {
        return instance;
    }

    public static LoggerHelper getLoggerHelper() {
        return LoggerHelper.instance();
    }

    /**
     * Debug 与否看应用是否可调试（android:debuggable），同一个构建可走两条路径
     */
    public static boolean isDebug() {
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Resources getAppResource() {
        return instance.getResources();
    }
}
