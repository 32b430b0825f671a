/*
 * Implements the update library's HttpManager with one shared OkHttpClient. GET sends the params
 * as query parameters and POST sends them as a form body; both pass the response text on through
 * text(). download streams the body to path/fileName and reports progress along the way. OkHttp
 * calls back on its own threads, so each result is reposted through a main-looper Handler before
 * it reaches the library's callbacks; only onBefore runs on the caller's thread.
 */
package com.evrozo.ftjt.test.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update check's HttpManager over OkHttp; its callbacks run on the main thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * Static, so every instance shares one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before any request is
        // queued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        text(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        text(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        final File file = new File(path, fileName);
        // Runs on the caller's thread before the request is queued, unlike the other callbacks,
        // which are posted to the main thread.
        callback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body(); InputStream in = body.byteStream()) {
                    // Creates any missing folders so that opening the file does not fail for a new
                    // path.
                    file.getParentFile().mkdirs();
                    // Is -1 when the server sends no length; progress then stays 0 throughout.
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // For a 1000-byte body after 250 bytes, progress is 0.25. Each read
                            // posts its own update with its own final value.
                            final float progress = total > 0 ? done / (float) total : 0;
                            post(new Runnable() {
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    post(new Runnable() {
                        public void run() {
                            // Posted after the output stream has closed, so the file is complete
                            // when onResponse runs.
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    // Errors while opening, reading or writing end here and reach onError with the
                    // exception's message.
                    post(new Runnable() {
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private void text(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(new Runnable() {
                    public void run() {
                        callBack.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread because reading it is blocking I/O; only the
                // resulting text is posted.
                final String body = response.body().string();
                // A reply outside the 2xx range still delivers its body text, but through onError.
                final boolean ok = response.isSuccessful();
                post(new Runnable() {
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError(body);
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        // Every result callback passes through here, so the library receives it on the main
        // thread.
        handler.post(runnable);
    }
}
