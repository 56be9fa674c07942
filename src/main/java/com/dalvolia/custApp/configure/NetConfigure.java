/*
 * Entry page: index.html in the APK assets' www folder, at the root hash route.
 */
package com.dalvolia.custApp.configure;

public class NetConfigure {
    public static final String INDEXURL = "file:///android_asset/www/index.html#/";
}
