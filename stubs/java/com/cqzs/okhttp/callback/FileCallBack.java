// Stand-in for com.cqzs.okhttp (not served): callback of OkHttpUtil.download.
package com.cqzs.okhttp.callback;

import java.io.File;

import okhttp3.Call;

/** Receives a download saved as destFileDir/destFileName; every method runs on the main thread. */
public abstract class FileCallBack {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getDestFileName() {
        return destFileName;
    }

    /** progress 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);
}
