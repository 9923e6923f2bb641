/*
 * Plays a list of videos in order with the platform's media controls, starting at a given index.
 * The list arrives through ApplicationClass rather than through the intent, so callers launch this
 * screen with the static getIntent, which stores the list first. Each video resumes from its saved
 * position. onPause records that position while a video is playing, and completion resets it to 0
 * before moving to the next video.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Extra;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_POSITION = "position";

    public VideoView videoView;
    public TextView tvTitle;
    public ArrayList<MediaData> videoList;
    public int position;

    /**
     * A static overload. The no-argument getIntent() in onCreate is still the activity's launching
     * intent.
     */
    public static Intent getIntent(Context context, ArrayList<MediaData> videoList, int position) {
        ApplicationClass.setVideoList(videoList);
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.videoView);
        tvTitle = findViewById(R.id.tvTitle);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                saveLastPosition(0);
                // Playback stops after the last video: with a list of 3, position 2 does not
                // advance.
                if (position + 1 < videoList.size()) {
                    position++;
                    play();
                }
            }
        });
        videoList = ApplicationClass.getVideoList();
        // Without the extra, playback starts at the first video.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        play();
    }

    public void play() {
        MediaData mediaData = videoList.get(position);
        tvTitle.setText(mediaData.getName());
        mediaData.setVideoLastPlayPosition(getLastPosition(mediaData.getPath()));
        // Both ApplicationClass lists are told about the video before playback starts.
        ApplicationClass.setLastPlayVideos(mediaData);
        ApplicationClass.setContinueWatchingVideos(mediaData);
        videoView.setVideoPath(mediaData.getPath());
        // seekTo before start makes playback begin at the saved point, and a value of 0 plays from
        // the beginning.
        videoView.seekTo(mediaData.getVideoLastPlayPosition());
        videoView.start();
    }

    public int getLastPosition(String path) {
        // A path with no saved position starts from the beginning.
        HashMap<String, ?> positions = ApplicationClass.getVideoLastPosition();
        Object value = positions == null ? null : positions.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void saveLastPosition(int millis) {
        HashMap<String, Integer> positions = new HashMap<>();
        positions.put(videoList.get(position).getPath(), millis);
        ApplicationClass.setVideoLastPosition(positions);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A video that is already paused keeps whatever position was saved before.
        if (videoView.isPlaying()) {
            saveLastPosition(videoView.getCurrentPosition());
        }
        videoView.pause();
    }
}
