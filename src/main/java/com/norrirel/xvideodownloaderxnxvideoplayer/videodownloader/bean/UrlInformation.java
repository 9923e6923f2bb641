package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean;

/** One format of a video (e.g. "480p") and the address of its stream. */
public class UrlInformation {
    public String format;
    public String url;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
