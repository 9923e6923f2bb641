/*
 * Plain record for one playable video: display name, file path, a layout type and the last play
 * position.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Extra;

public class MediaData {
    public String name;
    public String path;
    public int layoutType;
    public int videoLastPlayPosition;

    public String getName() {
        return name;
    }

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

    /**
     * In milliseconds, as VideoPlayerActivity passes it to VideoView.seekTo.
     */
    public int getVideoLastPlayPosition() {
        return videoLastPlayPosition;
    }

    public void setVideoLastPlayPosition(int videoLastPlayPosition) {
        this.videoLastPlayPosition = videoLastPlayPosition;
    }
}
