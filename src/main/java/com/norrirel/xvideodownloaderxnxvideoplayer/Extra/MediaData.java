package com.norrirel.xvideodownloaderxnxvideoplayer.Extra;

public class MediaData {
    public String name;
    public String path;
    public int layoutType;
    public long videoLastPlayPosition;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setVideoLastPlayPosition(long videoLastPlayPosition) {
        this.videoLastPlayPosition = videoLastPlayPosition;
    }
}
