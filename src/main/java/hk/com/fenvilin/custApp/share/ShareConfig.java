package hk.com.fenvilin.custApp.share;

/**
 * Holds the WeChat application id used for WeChat sharing.
 */
public class ShareConfig {
    /**
     * A compile-time constant, so its value is inlined wherever it is read.
     */
    public static final String WXAPPID="YOUR_WECHAT_APP_ID";
}
