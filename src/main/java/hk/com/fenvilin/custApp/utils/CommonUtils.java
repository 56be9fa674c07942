/*
 * Static helpers used across the app. They post a local notification that opens
 * H5CallAppShowNotificationActivity, build cache directory paths under Constants.FileCache, delete
 * a directory tree, check network availability and provide a mail stub. notify posts on the
 * channel named by NotificationChannelStr and, on Android 8 and later, creates that channel just
 * before posting.
 */
package hk.com.fenvilin.custApp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.activity.H5CallAppShowNotificationActivity;
import hk.com.fenvilin.custApp.configure.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * Used both as the builder's channel id and as the created channel's id; on Android 8 and
     * later a notification only shows when these match.
     */
    private static final String NotificationChannelStr = "P08_h5callAndroid";

    /**
     * Returns false only for null or empty strings; whitespace-only strings count as not empty.
     */
    public static boolean notEmpty(String s) {
        return s != null && !"".equals(s);
    }

    /**
     * 创建notification
     *
     * @param titleStr 标题
     * @param contStr  内容
     */
    public static void notify(Context context, String titleStr, String contStr) {
        // 判断如果消息等于空，不显示
        if (contStr == null || "".equals(contStr)) return;
        // Casting the current milliseconds to int keeps the low 32 bits, so the value may be
        // negative. It serves as both the notification id and the PendingIntent request code, so
        // each call gets its own entry and its own MSG extra instead of replacing an earlier one.
        int notifyID = (int) System.currentTimeMillis();
        //通知管理类
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //获取系统通知栏显示的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        //跳转类
        Intent intent = new Intent(context, H5CallAppShowNotificationActivity.class);
        // The MSG extra holds the formatted time, the title and the content, joined by two spaces
        // each.
        intent.putExtra("MSG", sdf.format(date) + "  " + titleStr + "  " + contStr);
        // Android 12 and later require a mutability flag; FLAG_IMMUTABLE keeps the intent's extras
        // fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannelStr);
        //通知呢标题
        notificationBuilder.setContentTitle(titleStr);
        //通知呢内容
        notificationBuilder.setContentText(contStr);
        /**
         * 通知的图标,设置通知的时候并不会显示通知的图标
         * 通知已经发出但是还没看之前的，通知图标会显示在顶部状态栏，
         * 打开通知之后顶部的图标会消失，通知栏中的内容区才会显示图标
         */
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_pro);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // These fields are written on the Notification after build(); the defaults give the
        // default sound and vibration, and FLAG_AUTO_CANCEL removes the notification when it is
        // tapped.
        notification.icon = R.mipmap.ic_launcher_pro;
        notification.tickerText = titleStr;
        notification.when = System.currentTimeMillis();
        //通知的显示效果（声音 振动）
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Creating a channel that already exists does not reset the settings a user changed, so
        // creating it on every call keeps working after the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NotificationChannelStr, "P10_h5callAndroid_Name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);            //开启指示灯
            notificationChannel.setLightColor(Color.GREEN);    //指示灯颜色
            notificationChannel.setShowBadge(true);            //是否显示桌面角标
            notificationManager.createNotificationChannel(notificationChannel);
        }
        //显示notification
        notificationManager.notify(notifyID, notification);
    }

    //获取缓存路径
    public static String getCacheDir() {
        File cachXCDir = App.getContext().getCacheDir();//缓存文件
        // Builds a path inside the app's internal cache; the directory itself is not created here.
        String diskCacheDir = cachXCDir.getAbsolutePath() + File.separator + Constants.FileCache;
        return diskCacheDir;
    }

    //Android 10 及以上使用应用缓存目录，以下使用外部存储目录
    public static String getExtraDir() {
        String mCameraImagePath;
        // Both branches append Constants.FileCache; only the base directory differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mCameraImagePath = App.getContext().getCacheDir().getAbsolutePath() + File.separator + Constants.FileCache;
        } else {
            mCameraImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + Constants.FileCache;
        }

        Log.e("MultiImageSelectorFragment", "getExtraDir: " + mCameraImagePath);
        return mCameraImagePath;
    }

    //删除缓存文件夹
    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // Returns quietly for null, missing or non-directory inputs, so a path to a plain file is
        // left untouched.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Depth first: files and subdirectories go before the directory itself, because
        // File.delete only removes empty directories.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 检查网络是否连接
     * <p>
     * 需添加权限 <uses-permission
     * android:name="android.permission.ACCESS_NETWORK_STATE"></uses-permission>
     *
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Gives false for a null context or when there is no active network, and otherwise the
        // active network's isAvailable value.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 发送普通文本邮件（未实现，始终返回 true）
     *
     * @return true
     */
    public static boolean sendTextMail(String mailto, String content) {
        return true;
    }
}
