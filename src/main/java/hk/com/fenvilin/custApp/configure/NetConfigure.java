/*
 * Holds the start page URL, which points at an HTML file bundled in the app's assets.
 */
package hk.com.fenvilin.custApp.configure;

public class NetConfigure {
    public static final String INDEXURL =  "file:///android_asset/www/index.html";

}
