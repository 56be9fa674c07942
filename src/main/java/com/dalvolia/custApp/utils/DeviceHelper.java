/*
 * Static helpers that read device identifiers, build properties and a few system services. The
 * TelephonyManager and WifiManager are fetched once, in the static initializer, from
 * App.getContext(), so the class must not be loaded before that context exists. getDeviceID
 * returns the first non-empty value among the telephony device ID, the SIM serial and the WiFi
 * MAC, and otherwise falls back to a random UUID kept in preferences. getDeviceIdMD5 joins several
 * identifiers, hashes them and stores the hex result, so later calls return the stored value. Each
 * phone-state getter returns "" unless READ_PHONE_STATE is granted.
 */
package com.dalvolia.custApp.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalvolia.custApp.App;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * 获取设备信息
 */
public class DeviceHelper {

    private static final TelephonyManager tm;

    private static final WifiManager wifiManager;

    static {
        tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        wifiManager = (WifiManager) App.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }


    /**
     * 判断Manifest.permission是否有被授权 同步方式,只做权限判断，不做其他处理
     */
    private static boolean isCheckCallingOrSelfPermission(String requestPermission) {
        // Same check as the overload below, but against the application context; a null context
        // counts as not granted.
        return App.getContext() != null && PackageManager.PERMISSION_GRANTED == App.getContext().checkCallingOrSelfPermission(requestPermission);
    }

    /**
     * 判断Manifest.permission是否有被授权 同步方式
     *
     * @param context           上下文
     * @param requestPermission 权限
     * @return 是否授权
     */
    private static boolean isCheckCallingOrSelfPermission(Context context, String requestPermission) {
        return context != null && PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(requestPermission);
    }


    /**
     * Each source is tried in its own order, and the builder only ever holds one of them, because
     * every branch returns as soon as it appends.
     */
    public static String getDeviceID(Context mContext) {
        StringBuilder sb_build = new StringBuilder();
        // This first try is separate, so a failure in getDeviceId still lets the SIM serial and
        // MAC be tried.
        try {
            String imei = getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                sb_build.append(imei);
                return sb_build.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Here tm is called directly rather than through getSerialNumber. Any exception from
            // it, or from getMacAddress, jumps to the catch and leaves only the UUID fallback.
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                sb_build.append(sn);
                return sb_build.toString();
            }
            String macAddress = getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                sb_build.append(macAddress);
                return sb_build.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果上面都没有， 则生成一个id：随机码

        String uuid = getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            sb_build.append(uuid);
        }
        return sb_build.toString();
    }


    /**
     * 获取设备的唯一标识，使用md5加密
     *
     * @return 经过md5加密的字符串
     */
    public static synchronized String getDeviceIdMD5() {
        // Once a hash is stored it is returned as is, even if the identifiers change. synchronized
        // keeps two first callers from computing and writing it at the same time.
        String deviceId = PreferenceManager.getString(Constants.DEVICE_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // String concatenation writes a null from getAndroidId or getBluethId into the hashed
        // input as "null".
        deviceId = getDeviceId() + getAndroidId() + getMacAddress() + getBluethId();
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(deviceId.getBytes(), 0, deviceId.length());
        byte[] md = md5.digest();
        String md5DeviceId = new String();
        // Each byte becomes two hex digits: 0x0A becomes "0a" after the zero padding, and 0xFF
        // becomes "ff". The 16 MD5 bytes therefore give 32 characters, which are then upper-cased.
        for (int i = 0; i < md.length; i++) {
            // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff" rather
            // than a sign-extended int.
            int tmp = md[i] & 0xFF;
            if (tmp <= 0xF)
                md5DeviceId += "0";
            md5DeviceId += Integer.toHexString(tmp);
        }
        md5DeviceId = md5DeviceId.toUpperCase();
        PreferenceManager.setString(Constants.DEVICE_ID, md5DeviceId);
        return md5DeviceId;
    }

    public static String getDeviceId() {
        if (tm != null && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            // A null or empty ID from the manager becomes "", so callers never get null from this
            // method.
            return (TextUtils.isEmpty(tm.getDeviceId())) ? "" : tm.getDeviceId();
        }
        return "";
    }

    public static String getSerialNumber() {
        if (tm != null && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            return (TextUtils.isEmpty(tm.getSimSerialNumber())) ? "" : tm.getSimSerialNumber();
        }
        return "";
    }

    public static String getDevicePhone() {
        if (tm != null && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            return (TextUtils.isEmpty(tm.getLine1Number())) ? "" : tm.getLine1Number();
        }
        return "";
    }

    public static synchronized String getMacAddress() {
        if (wifiManager != null) {
            String macAddress = wifiManager.getConnectionInfo().getMacAddress();
            // This one value counts as no address and gives "". Any other value has its colons
            // removed, so a six-pair colon-separated form becomes 12 bare hex digits.
            if (!TextUtils.isEmpty(macAddress) && macAddress.equalsIgnoreCase(("0000000000000000"))) {
                return "";
            }
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress.replace(":", "").trim();
            }
        }
        return "";
    }

    /**
     * 获取蓝牙MAC地址
     *
     * @return 用于标示设备的id
     */
    public static synchronized String getBluethId() {
        // Only a missing adapter gives ""; otherwise the adapter's own getAddress result is
        // returned unchanged.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            return adapter.getAddress();
        }
        return "";
    }

    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(App.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                // If the secure setting is empty, the same key is read from the system settings.
                // Any exception leaves the value as it was when the exception was thrown.
                androidId = Settings.System.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }


    public static String getUUID() {
        // The UUID is made once and stored under "uuid", so it stays the same for as long as that
        // preference is kept.
        String deviceId = PreferenceManager.getString("uuid");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PreferenceManager.setString("uuid", deviceId);
        }
        return deviceId;
    }


    /**
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备品牌型号
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getID() {
        return Build.ID;
    }

    public static String getCPU_ABI() {
        return Build.CPU_ABI;
    }


    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * 主板
     */
    public static String getBOARD() {
        return Build.BOARD;
    }

    /**
     * MANUFACTURER
     */
    public static String getMANUFACTURER() {
        return Build.MANUFACTURER;
    }


    /**
     * 获取系统语言
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();


    }

    /**
     * 手机震动
     */
    public static void setVibrate(long milliseconds) {
        Vibrator vib = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }


    /**
     * 获取状态栏高度
     */
    public static int getBarHeight(Context context) {
        try {
            // Reflection reads the int resource id of status_bar_height from the platform's
            // internal dimen class, and getDimensionPixelSize turns it into pixels. Any failure
            // along the way gives 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            return context.getResources().getDimensionPixelSize(Integer.parseInt(field.get(obj).toString()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 0;
    }


}
