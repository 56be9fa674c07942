// Stand-in for cn.jpush.android (the Android client is not served): base receiver of JPush results.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** Does nothing: the stand-in sends no results. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
