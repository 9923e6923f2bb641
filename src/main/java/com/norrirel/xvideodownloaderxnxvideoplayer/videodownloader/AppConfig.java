/*
 * Download type tags; SearchAct queues its downloads as VIDEO.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader;

public class AppConfig {
    public static final String VIDEO = "video";
    public static final String MUSIC = "music";
}
