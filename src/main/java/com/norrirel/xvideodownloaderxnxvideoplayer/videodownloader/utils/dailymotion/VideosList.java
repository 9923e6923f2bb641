package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the video API's list: its videos are in "list". */
public class VideosList {
    @SerializedName("list")
    public List<DmVideo> videosList;

    public List<DmVideo> getVideosList() {
        return videosList;
    }
}
