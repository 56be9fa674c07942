/*
 * Holds the WeChat app id as one shared constant for sharing code.
 */
package com.dalvolia.custApp.share;

public class ShareConfig {

    public static final String WXAPPID = "YOUR_WECHAT_APP_ID";


}
