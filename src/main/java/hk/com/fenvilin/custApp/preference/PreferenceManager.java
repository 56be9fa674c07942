/*
 * Wraps one shared PreferencesUtils instance behind static typed getters and setters. Most methods
 * build the key by putting "index_" in front of the given number or string. The two String-keyed
 * string methods are the exception and use the key unchanged. The instance is created from the
 * application context when the class loads, and getPreferencesUtils only builds a new one from the
 * given context if that field is null.
 */
package hk.com.fenvilin.custApp.preference;

import android.content.Context;

import hk.com.fenvilin.custApp.App;

/**
 * 配置文件管理类
 */
public class PreferenceManager {
	private static PreferencesUtils preferencesUtils = PreferencesUtils.getPreferences(App.getContext());
	private final static String KEY_PREFIX = "index_";

	public static PreferencesUtils getPreferencesUtils(Context context) {
		if (PreferenceManager.preferencesUtils == null)
			PreferenceManager.preferencesUtils = PreferencesUtils.getPreferences(context);
		return PreferenceManager.preferencesUtils;
	}

	public static boolean getBoolean(int index) {
		// Example: index 401 reads the key "index_401".
		return preferencesUtils.getBoolean(KEY_PREFIX + index);
	}

	public static void setBoolean(int index, boolean value) {
		preferencesUtils.put(KEY_PREFIX + index, value, PreferencesUtils.ParamType.BOOLEAN);
	}
	public static int getInt(String index) {
		return preferencesUtils.getInt(KEY_PREFIX + index);
	}

	public static void setInt(String index, int value) {
		preferencesUtils.put(KEY_PREFIX + index, value, PreferencesUtils.ParamType.INT);
	}

	public static int getLong(int index) {
		return preferencesUtils.getInt(KEY_PREFIX + index);
	}

	public static void setLong(int index, int value) {
		preferencesUtils.put(KEY_PREFIX + index, value, PreferencesUtils.ParamType.INT);
	}

	public static String getString(int index) {
		return preferencesUtils.getString(KEY_PREFIX + index);
	}

	public static void setString(int index, String value) {
		preferencesUtils.put(KEY_PREFIX + index, value, PreferencesUtils.ParamType.STRING);
	}

	public static String getString(String index) {
		// The key is passed through without the prefix. So getString("x") reads "x" while
		// getInt("x") reads "index_x", and the two never share an entry.
		return preferencesUtils.getString(index);
	}

	public static void setString(String index, String value) {
		preferencesUtils.put(index, value, PreferencesUtils.ParamType.STRING);
	}
}
