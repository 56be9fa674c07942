/*
 * Collects device identifiers and build properties from TelephonyManager, WifiManager,
 * BluetoothAdapter, Settings and Build, and derives IDs from them. getDeviceID tries the IMEI,
 * then the SIM serial, then the MAC, and finally a UUID kept in preferences, returning the first
 * non-empty value. getDeviceIdMD5 hashes the IMEI, Android ID, MAC and Bluetooth address together
 * once and stores the uppercase hex under Constants.DEVICE_ID, so later calls return the stored
 * value even if those inputs change. The two manager fields are created when the class loads, so
 * App.getContext() must be ready before first use.
 */
package hk.com.fenvilin.custApp.utils;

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

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.configure.Constants;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceHelper {

    /**
     * Created once, at class load; every telephony getter checks it for null before using it.
     */
    private static final TelephonyManager tm = (TelephonyManager) App.getContext()
            .getSystemService(Context.TELEPHONY_SERVICE);
    private static final WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);


    //判断是否已经获取对应权限值
    private static boolean isCheckCallingOrSelfPermission(String permission) {
        return App.getContext() != null &&
                App.getContext().checkCallingOrSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
    }

    //判断是否已经获取对应权限值
    private static boolean isCheckCallingOrSelfPermission(Context context, String permission) {
        // Same permission check, made against the given context instead of App.getContext().
        return context != null &&
                context.checkCallingOrSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取设备唯一ID值方式：依次尝试 IMEI、SIM卡序列号、MAC，均为空时使用 UUID
     **/
    public static String getDeviceID(Context mContext) {
        // One builder is shared by all stages, but each return follows exactly one append, so the
        // result holds a single source.
        StringBuilder deviceId = new StringBuilder();
        try {
            //IMEI（imei）
            String getDID = getDeviceId();
            if (!TextUtils.isEmpty(getDID)) {
                deviceId.append(getDID);
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The SIM serial and MAC steps share one try, so an exception from the SIM call also skips
        // the MAC and goes straight to the UUID.
        try {
            String getSim = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(getSim)) {
                deviceId.append(getSim);
                return deviceId.toString();
            }
            String getMac = getMacAddress();
            if (!TextUtils.isEmpty(getMac)) {
                deviceId.append(getMac);
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Last fallback; the UUID is generated once and stored, so repeated calls agree.
        String uuid = getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            deviceId.append(uuid);
        }
        return deviceId.toString();
    }

    //MD5生成设备编号
    public static synchronized String getDeviceIdMD5() {
        //获取本地来设备编号
        String local_deviceId = PreferenceManager.getString(Constants.DEVICE_ID);
        //如果没有编号，生成来给新设备编号
        if (!TextUtils.isEmpty(local_deviceId)) {
            return local_deviceId;
        } else {
            MessageDigest md5 = null;
            // The order of concatenation decides the hash; changing it changes every newly
            // generated ID, while IDs already stored stay as they are.
            String deviceid = DeviceHelper.getDeviceId() + DeviceHelper.getAndroidId() + DeviceHelper.getMacAddress() + DeviceHelper.getBluethId();
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            md5.update(deviceid.getBytes(), 0, deviceid.length());
            byte[] encodedBytes = md5.digest();
            String ecoderId = new String();
            for (int i = 0; i < encodedBytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255. Values up to 0x0F get a
                // leading zero, so every byte yields two hex digits: 0x0A becomes 0a and -1
                // becomes ff, giving 32 characters for the 16-byte digest.
                int v = encodedBytes[i] & 0xFF;
                if (v <= 0x0F) {
                    ecoderId += "0";
                }
                ecoderId += Integer.toHexString(v);
            }
            ecoderId = ecoderId.toUpperCase();
            PreferenceManager.setString(Constants.DEVICE_ID, ecoderId);
            return ecoderId;
        }
    }

    /**
     * 获取设备唯一ID值
     *
     * @return
     */
    public static String getDeviceId() {
        // Gives an empty string when there is no telephony manager or READ_PHONE_STATE is not
        // granted; the SIM serial and phone number getters below use the same guard.
        if (tm != null
                && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            if (!TextUtils.isEmpty(tm.getDeviceId())) {
                return tm.getDeviceId();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取SIM卡序列号
     *
     * @return
     */
    public static String getSerialNumber() {
        if (tm != null
                && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            if (!TextUtils.isEmpty(tm.getSimSerialNumber())) {
                return tm.getSimSerialNumber();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public static String getDevicePhone() {
        if (tm != null
                && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            if (!TextUtils.isEmpty(tm.getLine1Number())) {
                return tm.getLine1Number();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取设备MAC地址
     * <p>
     * 需添加权限 <uses-permission
     * android:name="android.permission.ACCESS_WIFI_STATE"></uses-permission>
     *
     * @return 以太网卡 返回空字符串
     */
    public synchronized static String getMacAddress() {
        if (wifiManager != null) {
            // A value equal to either constant, compared ignoring case, is treated like a missing
            // MAC; Android 6 and later give every app the second one.
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(mac)
                    && (mac.equalsIgnoreCase("0000000000000000") || mac.equalsIgnoreCase("02:00:00:00:00:00")))
                return "";

            // Colons are removed, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
            if (!TextUtils.isEmpty(mac))
                return mac.replace(":", "").trim();
            else {
                return "";
            }
        }
        return "";
    }

    // 获取蓝牙地址
    public static synchronized String getBluethId() {
        // Starts empty, so a device with no Bluetooth adapter yields an empty string.
        String address = "";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            address = bluetoothAdapter.getAddress();
        }
        return address;
    }

    /**
     * 获取设备AndroidId
     *
     * @return
     */
    public static String getAndroidId() {
        String mAndroidId = "";
        try {
            // Falls back to the System table when the Secure value is empty; an exception leaves
            // whatever value was read before it, starting from empty.
            mAndroidId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(mAndroidId)) {
                mAndroidId = Settings.System.getString(App.getContext().getContentResolver(), Settings.System.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAndroidId;
    }

    /**
     * UUID
     *
     * @return
     */
    public static String getUUID() {
        // Generated with randomUUID on the first call and stored under the key uuid; later calls
        // return the stored value for as long as preferences keep it.
        String uuid = PreferenceManager.getString("uuid");
        //没有则生成并保存
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.setString("uuid", uuid);
            return uuid;
        } else {
            return uuid;
        }
    }

    /**
     * 获取设备系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备品牌
     *
     * @return
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统构建 ID
     *
     * @return
     */
    public static String getID() {
        return Build.ID;
    }

    /**
     * 获取CPU
     *
     * @return
     */
    public static String getCPU_ABI() {
        return Build.CPU_ABI;
    }

    /**
     * 硬件名称
     *
     * @return
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * 获取设备基板名称
     *
     * @return
     */
    public static String getBOARD() {
        return Build.BOARD;
    }

    /**
     * 设备制造商
     *
     * @return
     */
    public static String getMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取当前系统使用语言
     *
     * @return 当前系统语言代码
     */

    public static String getSystemLanguage() {
        // Language part only, so zh_HK and zh_CN both give zh.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取支持显示在Android系统的语言
     *
     * @return 支持显示语言的Locale数组
     */

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 设备震动
     */

    public static void setVibrate(long milliseconds) {
        // Vibrates for the given number of milliseconds using the App context's vibrator service.
        Vibrator vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(milliseconds);

    }

    /*
     * 获取到状态栏的高度。
     * @param context
     * @return
     */
    public static int getBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int resId = 0, barHeight = 0;
        try {
            // Looks up the status_bar_height resource id by reflection on the internal R$dimen
            // class, then resolves its pixel size through the given context; any failure is
            // printed and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(obj).toString());
            barHeight = context.getResources().getDimensionPixelSize(resId);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return barHeight;
    }

}
