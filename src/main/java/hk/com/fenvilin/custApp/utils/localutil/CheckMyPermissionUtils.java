package hk.com.fenvilin.custApp.utils.localutil;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限检查：已授权返回true，否则申请权限并返回false
 */
public class CheckMyPermissionUtils {

    /**
     * MainActivity.onRequestPermissionsResult 读取此请求码
     */
    public static final int REQUEST_CODE = 4375;

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean openPDFPermission(Activity activity) {
        return checkStorage(activity);
    }

    public static boolean readAndrWritePermission(Activity activity) {
        return checkStorage(activity);
    }

    public static boolean readAndrWritePermission2(Activity activity) {
        return checkStorage(activity);
    }

    public static boolean checkCallPhone(Activity activity) {
        return isGranted(activity, Manifest.permission.CALL_PHONE);
    }

    public static void requestCallPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
    }

    public static void checkNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            check(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS});
        }
    }

    public static void checkLocationChecktPermission(Activity activity) {
        check(activity, LOCATION);
    }

    // Android 10 起只写应用缓存目录和 MediaStore，无需存储权限
    private static boolean checkStorage(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return check(activity, STORAGE);
    }

    private static boolean check(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
