/*
 * Holds the default preferences file name and integer keys; passed to PreferenceManager's int
 * methods, 603 would be stored under "index_603".
 */
package com.dalvolia.custApp.preference;

public interface ConfigName {
	/**默认配置SharedPreferences.xml名字**/
	String DEFAULT_NAME="fenvilin_P10";
	
	int CUSTOM_URL=603;//自定义url
	
	int IS_GUID=401;
}
