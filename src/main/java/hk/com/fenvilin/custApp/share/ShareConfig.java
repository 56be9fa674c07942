/*
 * Holds a single public static string constant, WXAPPID, shared across the app.
 */
package hk.com.fenvilin.custApp.share;

public class ShareConfig {
    public static final String WXAPPID="YOUR_WECHAT_APP_ID";
}
