/*
 * Plays one video in a full-window player. start passes the video's id as an extra. onCreate
 * builds the player, loads that id, and finishes the activity when a full-screen toggle is
 * requested. onPause pauses playback.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.DmVideo;

import java.util.HashMap;

/** The feed's player full screen; the player's full-screen button brings the user back. */
public class FullScreenVideoAct extends AppCompatActivity {
    public PlayerWebView playerView;

    public static void start(Context context, DmVideo video) {
        context.startActivity(new Intent(context, FullScreenVideoAct.class).putExtra("VIDEO_ID", video.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the player fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView = new PlayerWebView(this);
        setContentView(playerView);
        playerView.setFullscreenButton(true);
        playerView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
            @Override
            public void onEvent(PlayerEvent event) {
                if (event instanceof FullScreenToggleRequestedEvent) {
                    finish();
                }
            }
        });
        // The id comes from the extra set in start; if the activity is started without that extra,
        // the value here is null.
        playerView.load(getIntent().getStringExtra("VIDEO_ID"), new HashMap<String, Object>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback whenever the activity leaves the foreground.
        playerView.pause();
    }
}
