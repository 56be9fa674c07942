package com.dalvolia.custApp.preference;

import android.content.Context;

import com.dalvolia.custApp.App;

/**
 * Static facade over PreferencesUtils. Int keys and the String keys of getInt/setInt get the
 * "index_" prefix; get/setString with a String key do not.
 */
public class PreferenceManager {
	private static PreferencesUtils preferencesUtils;
	private final static String ConfigName="index_";

	public static PreferencesUtils getPreferencesUtils(Context context) {
		if (preferencesUtils==null) {
			preferencesUtils=PreferencesUtils.getPreferences(context);
		}
		return preferencesUtils;
	}


	static{
		// Loaded with App.getContext() when the class loads. The context given to
		// getPreferencesUtils is used only if this left the field null.
		preferencesUtils = PreferencesUtils.getPreferences(App.getContext());
	}


	public static boolean getBoolean(int getValue){
		return  preferencesUtils.getBoolean(ConfigName+getValue);
	}

	public static void setBoolean(int setValue,boolean valueParameter){
		preferencesUtils.put(ConfigName+setValue, valueParameter, PreferencesUtils.ParamType.BOOLEAN);
	}


	/**
	 * The String key is still prefixed: setInt("a", 1) writes "index_a".
	 */
	public static int getInt(String getValue){
		return  preferencesUtils.getInt(ConfigName+getValue);
	}

	public static void setInt(String setValue,int valueParameter){
		preferencesUtils.put(ConfigName+setValue, valueParameter, PreferencesUtils.ParamType.INT);
	}


	public static int getLong(int getValue){
		return  preferencesUtils.getInt(ConfigName+getValue);
	}

	public static void setLong(int setValue,int valueParameter){
		preferencesUtils.put(ConfigName+setValue, valueParameter, PreferencesUtils.ParamType.INT);
	}


	public static String getString(int getValue){
		return preferencesUtils.getString(ConfigName+getValue);
	}

	public static void setString(int setValue,String valueParameter){
		preferencesUtils.put(ConfigName+setValue, valueParameter, PreferencesUtils.ParamType.STRING);
	}

	/**
	 * No prefix here, so "h5_url" is stored under that exact name, separate from setString(int,
	 * ...).
	 */
	public static String getString(String getValue){
		return preferencesUtils.getString(getValue);
	}

	public static void setString(String setValue,String valueParameter){
		preferencesUtils.put(setValue, valueParameter, PreferencesUtils.ParamType.STRING);
	}
}
