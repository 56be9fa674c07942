// Stand-in for com.cqzs.okhttp (not served): download and JSON post over the real okhttp3.
package com.cqzs.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.cqzs.okhttp.callback.FileCallBack;
import com.cqzs.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Requests run on okhttp's threads; the callbacks are posted to the main thread. id is always 0. */
public class OkHttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** GET url and stream the body to new File(destFileDir, destFileName). */
    public static void download(final FileCallBack callback, String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) { // null or malformed url
            onMain(() -> callback.onError(null, e, 0));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(callback.getDestFileDir(), callback.getDestFileName());
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    final long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            sum += n;
                            if (total > 0) {
                                final float progress = sum * 1f / total;
                                onMain(() -> callback.inProgress(progress, total, 0));
                            }
                        }
                    }
                    onMain(() -> callback.onResponse(file, 0));
                } catch (IOException e) {
                    file.delete();
                    onMain(() -> callback.onError(call, e, 0));
                }
            }
        });
    }

    /** POST json (application/json) to url; a 2xx body goes to onResponse, anything else to onError. */
    public static void post(final StringCallback callback, String url, String json) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (RuntimeException e) { // null or malformed url, null json
            onMain(() -> callback.onError(null, e, 0));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final String text = body.string();
                    onMain(() -> callback.onResponse(text, 0));
                } catch (IOException e) {
                    onMain(() -> callback.onError(call, e, 0));
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
