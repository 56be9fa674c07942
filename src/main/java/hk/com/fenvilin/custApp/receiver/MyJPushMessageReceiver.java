/*
 * Subclasses the JPush message receiver and overrides nothing, so the inherited behaviour applies.
 */
package hk.com.fenvilin.custApp.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {



}
