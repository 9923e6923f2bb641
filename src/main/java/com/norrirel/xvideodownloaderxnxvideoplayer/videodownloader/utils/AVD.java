/*
 * An eagerly created singleton that holds one list. The list is null until setTrendingList is
 * called, and it is handed out by reference, so changes made by a caller are seen by every other
 * reader.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.DmVideo;

import java.util.ArrayList;

/** The trending videos loaded once, kept while the app runs. */
public class AVD {
    public static final AVD INSTANCE = new AVD();
    public ArrayList<DmVideo> trendingList;

    public static AVD getInstance() {
        return INSTANCE;
    }

    public ArrayList<DmVideo> getTrendingList() {
        return trendingList;
    }

    public void setTrendingList(ArrayList<DmVideo> trendingList) {
        this.trendingList = trendingList;
    }
}
