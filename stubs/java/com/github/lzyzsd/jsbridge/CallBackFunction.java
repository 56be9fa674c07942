/* Stand-in for the jsbridge library (not served): receives one answer across the bridge. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
