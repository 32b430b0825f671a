/* Stand-in for the bokecc (CC) live and video SDK, a streaming service that is not served: plain stand-in. */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's player: prepareAsync first asks the video service for the play address of the video
 * (playinfo), then plays it through the local DRM server when its port is set.
 */
public class DWMediaPlayer extends MediaPlayer {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String videoId, userId, apiKey, verificationCode;
    private int drmServerPort;
    private OnErrorListener errorListener;

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
        this.verificationCode = verificationCode;
    }

    public void setDRMServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        super.setOnErrorListener(listener);
    }

    @Override
    public void prepareAsync() {
        HttpUrl url = HttpUrl.get("http://p.bokecc.example/servlet/app/playinfo").newBuilder()
                .addQueryParameter("vid", videoId).addQueryParameter("uid", userId)
                .addQueryParameter("api_key", apiKey).addQueryParameter("verify", verificationCode == null ? "" : verificationCode).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail();
                    return;
                }
                try {
                    final String playUrl = new JSONObject(body).getString("url");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            play(playUrl);
                        }
                    });
                } catch (Exception e) {
                    fail();
                }
            }
        });
    }

    private void play(String playUrl) {
        try {
            setDataSource(drmServerPort > 0 ? "http://127.0.0.1:" + drmServerPort + "/?url=" + Uri.encode(playUrl) : playUrl);
            super.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(DWMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }
}
