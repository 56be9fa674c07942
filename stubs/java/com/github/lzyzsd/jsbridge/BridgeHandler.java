/* Stand-in for the jsbridge library (not served): an app handler that the page can call. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
