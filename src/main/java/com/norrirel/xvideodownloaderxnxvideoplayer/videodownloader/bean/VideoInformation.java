package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean;

import java.util.ArrayList;

/** A video offered for download: the site it came from, its file name and its formats. */
public class VideoInformation {
    public String website;
    public String videoname;
    public ArrayList<UrlInformation> urlInfos;

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public ArrayList<UrlInformation> getUrlInfos() {
        return urlInfos;
    }

    public void setUrlInfos(ArrayList<UrlInformation> urlInfos) {
        this.urlInfos = urlInfos;
    }
}
