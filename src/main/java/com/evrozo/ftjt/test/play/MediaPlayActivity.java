/*
 * Plays one video on a surface through the player object the application shares, starting from the
 * position DataSet last saved for that video. onCreate resets, configures and prepares the player
 * asynchronously, and playback begins in onPrepared. The prepared flag, set only once preparation
 * ends, gates the start in onResume and the save-and-pause in onPause. The surface callback
 * attaches the display, and onDestroy hands the player back to the application for release.
 */
package com.evrozo.ftjt.test.play;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.evrozo.ftjt.test.DemoApplication;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.BaseActivity;
import com.evrozo.ftjt.test.util.DataSet;
import com.evrozo.ftjt.test.util.Utils;

/**
 * 视频播放：播放 extra "videoId"（"verifyCode" 为授权验证码，"name" 为标题，"test_play" 为试看），
 * 从上次保存的位置接着播放，离开时保存播放位置。
 */
public class MediaPlayActivity extends BaseActivity implements SurfaceHolder.Callback {
    // 点播账号
    private static final String USERID = "CCUSER01";
    private static final String API_KEY = "YOUR_CC_API_KEY";

    /**
     * Supplied and released by the application rather than created here, so it can still hold
     * state from an earlier screen until reset.
     */
    private DWMediaPlayer player;
    private String videoId;
    private boolean prepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        videoId = getIntent().getStringExtra("videoId");
        String name = getIntent().getStringExtra("name");
        // A trial play gets the 试看： prefix. A missing name leaves just the prefix, or an empty
        // title.
        setTitle((getIntent().getBooleanExtra("test_play", false) ? "试看：" : "") + (name == null ? "" : name));
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.media_play_surface);
        surfaceView.getHolder().addCallback(this);

        DemoApplication application = (DemoApplication) getApplication();
        player = application.getDWPlayer();
        // Clears whatever the shared player held before, so new play info and prepareAsync start
        // from an idle player.
        player.reset();
        player.setVideoPlayInfo(videoId, USERID, API_KEY, getIntent().getStringExtra("verifyCode"), this);
        player.setDRMServerPort(application.getDrmServerPort());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before seeking so onResume and onPause act only from here on.
                // getVideoPosition returns 0 for a video never saved, so a first play starts at
                // the beginning.
                prepared = true;
                // 从上次的位置继续播放
                mp.seekTo(DataSet.getVideoPosition(videoId));
                mp.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Utils.shortToastShow(context, "视频加载失败");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        // Asynchronous: onCreate returns at once, and playback begins in onPrepared.
        player.prepareAsync();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, so a recreated surface is attached again;
        // surfaceDestroyed does nothing.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before preparation ends, because onPrepared starts playback itself.
        if (prepared) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing. Before preparation nothing is saved, so a position
        // kept from an earlier play stays as it was.
        if (prepared) {
            // 保存播放位置
            DataSet.saveVideoPosition(videoId, player.getCurrentPosition());
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The application owns the shared player, so the screen asks it to release the player
        // instead of releasing it directly.
        super.onDestroy();
        ((DemoApplication) getApplication()).releaseDWPlayer();
    }
}
