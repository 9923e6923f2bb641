/*
 * Holds a list of MediaData videos by reference.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Extra;

import java.util.ArrayList;

public class HistoryVideo {
    public ArrayList<MediaData> videoList;

    public HistoryVideo(ArrayList<MediaData> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<MediaData> getVideoList() {
        return videoList;
    }
}
