package hk.com.fenvilin.custApp.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（文件名 ConfigName.DEFAULT_NAME）
 */
public class PreferencesUtils {

    public enum ParamType {
        BOOLEAN, INT, LONG, STRING
    }

    private final SharedPreferences sp;

    private PreferencesUtils(Context context) {
        sp = context.getSharedPreferences(ConfigName.DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getPreferences(Context context) {
        return new PreferencesUtils(context);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    /**
     * 没有该key时返回""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, Object value, ParamType type) {
        SharedPreferences.Editor editor = sp.edit();
        switch (type) {
            case BOOLEAN:
                editor.putBoolean(key, (Boolean) value);
                break;
            case INT:
                editor.putInt(key, ((Number) value).intValue());
                break;
            case LONG:
                editor.putLong(key, ((Number) value).longValue());
                break;
            case STRING:
                editor.putString(key, (String) value);
                break;
        }
        editor.apply();
    }

    public void putObject(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void deleteKey(String key) {
        sp.edit().remove(key).apply();
    }
}
