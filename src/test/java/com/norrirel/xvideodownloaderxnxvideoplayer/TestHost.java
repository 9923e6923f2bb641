package com.norrirel.xvideodownloaderxnxvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** What the host (Robolectric) does differently from a device, undone for tests and the start. */
public class TestHost {

    /** Call first: frames run 16 ms apart as on a device (screens pulse their buttons forever), public folders such
     * as Download lie in external storage, which is mounted, and the media provider stand-in answers MediaStore. */
    public static void start() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Runs what is due and a few frames: a frame that is due holds the posts queued behind it. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
