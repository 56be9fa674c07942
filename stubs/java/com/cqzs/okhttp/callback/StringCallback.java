// Stand-in for com.cqzs.okhttp (not served): callback of OkHttpUtil.post.
package com.cqzs.okhttp.callback;

import okhttp3.Call;

/** Receives the answer body as a string; every method runs on the main thread. */
public abstract class StringCallback {

    public void onError(Call call, Exception e, int id) {
    }

    public abstract void onResponse(String response, int id);
}
