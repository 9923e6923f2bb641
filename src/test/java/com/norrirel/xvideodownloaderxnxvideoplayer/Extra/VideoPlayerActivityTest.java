/*
 * Plays a two-item list in VideoPlayerActivity and checks that playback resumes at the position
 * saved in ApplicationClass, that the video is recorded as last played and first in continue
 * watching, that playback moves to the next item when the first completes, and that pausing saves
 * the current item's position. Robolectric's ShadowVideoView records the path and position without
 * playing anything, so completion is triggered by calling its listener.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * The name is the path without its leading slash, so "/a.mp4" gives "a.mp4".
     */
    private static MediaData video(String path) {
        MediaData mediaData = new MediaData();
        mediaData.setName(path.substring(1));
        mediaData.setPath(path);
        return mediaData;
    }

    @Test
    public void playsFromTheSavedPositionRecordsHistoryAndGoesOnToTheNext() {
        ArrayList<MediaData> list = new ArrayList<>();
        list.add(video("/a.mp4"));
        list.add(video("/b.mp4"));
        // The saved-position map starts empty, so 4200 for "/a.mp4" is its only entry.
        assertEquals(0, ApplicationClass.getVideoLastPosition().size());
        HashMap<String, Integer> saved = new HashMap<>();
        saved.put("/a.mp4", 4200);
        ApplicationClass.setVideoLastPosition(saved);
        assertEquals(4200, (int) ApplicationClass.getVideoLastPosition().get("/a.mp4"));

        // getIntent carries the list and start index 0, so the player opens "/a.mp4" first.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.getIntent(RuntimeEnvironment.getApplication(), list, 0)).setup();
        VideoPlayerActivity player = controller.get();
        ShadowVideoView shadow = shadowOf(player.videoView);
        assertEquals("/a.mp4", shadow.getVideoPath());
        // On start the player seeks to the saved 4200 ms.
        assertEquals(4200, player.videoView.getCurrentPosition());
        assertEquals("/a.mp4", ApplicationClass.getLastPlayVideos().getPath());
        assertEquals("/a.mp4", ApplicationClass.getContinueWatchingVideos().get(0).getPath());

        // Completing the first video loads the second and resets the first one's saved position to
        // 0.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals("/b.mp4", shadow.getVideoPath());
        assertEquals(0, player.getLastPosition("/a.mp4"));

        player.videoView.seekTo(1500);
        // Pausing stores the current 1500 ms under "/b.mp4", the path that is now playing.
        controller.pause();
        assertEquals(1500, player.getLastPosition("/b.mp4"));
    }
}
