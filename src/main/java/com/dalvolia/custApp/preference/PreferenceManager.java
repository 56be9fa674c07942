/*
 * Static facade over one shared PreferencesUtils instance. Int-key methods put "index_" in front
 * of the key, so setString(5, v) writes "index_5". The String-key setString and getString use the
 * key unchanged, while getInt and setInt also add the prefix to their String key.
 */
package com.dalvolia.custApp.preference;

import android.content.Context;

import com.dalvolia.custApp.App;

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
		// Fills the shared instance when the class loads, so the accessors work without calling
		// getPreferencesUtils first; that method only creates an instance when the field is still
		// null.
		preferencesUtils = PreferencesUtils.getPreferences(App.getContext());
	}


	public static boolean getBoolean(int index){
		return  preferencesUtils.getBoolean(ConfigName+index);
	}

	public static void setBoolean(int index,boolean value){
		preferencesUtils.put(ConfigName+index, value, PreferencesUtils.ParamType.BOOLEAN);
	}


	public static int getInt(String key){
		return  preferencesUtils.getInt(ConfigName+key);
	}

	public static void setInt(String key,int value){
		preferencesUtils.put(ConfigName+key, value, PreferencesUtils.ParamType.INT);
	}


	public static int getLong(int index){
		return  preferencesUtils.getInt(ConfigName+index);
	}

	public static void setLong(int index,int value){
		preferencesUtils.put(ConfigName+index, value, PreferencesUtils.ParamType.INT);
	}


	public static String getString(int index){
		return preferencesUtils.getString(ConfigName+index);
	}

	public static void setString(int index,String value){
		preferencesUtils.put(ConfigName+index, value, PreferencesUtils.ParamType.STRING);
	}

	/**
	 * No "index_" prefix here, so getString("5") and getString(5) read different keys.
	 */
	public static String getString(String key){
		return preferencesUtils.getString(key);
	}

	public static void setString(String key,String value){
		preferencesUtils.put(key, value, PreferencesUtils.ParamType.STRING);
	}
}
