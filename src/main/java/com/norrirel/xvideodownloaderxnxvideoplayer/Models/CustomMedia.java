/*
 * Carries one media item from a listing: id, type, capture time as both text and milliseconds,
 * bucket id, parent, path, plus a selection flag, a duration string and the last playback
 * position. Values come in through the seven-argument constructor or the setters and leave through
 * getters, with no checks or conversions.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Models;

public class CustomMedia {


    public int dMediaId;
    public int dMediaType;
    /**
     * dMediaTakenTime and dMediaTakenMilli are stored separately and never derived from each
     * other, so setting one leaves the other as it was.
     */
    public String dMediaTakenTime;
    public long dMediaTakenMilli;
    public String dMediaBucketId;
    public String dMediaParent;
    public String dMediaPath;
    public boolean isChecked;
    public String duration;
    /**
     * Starts at 0, so an item that was never played reports position zero.
     */
    public int videoLastPlayPosition = 0;

    public String getDuration() {
        return duration;
    }


    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getVideoLastPlayPosition() {
        return videoLastPlayPosition;
    }

    public void setVideoLastPlayPosition(int videoLastPlayPosition) {
        this.videoLastPlayPosition = videoLastPlayPosition;
    }






    /**
     * Leaves every field at its default: null strings, zero numbers, isChecked false.
     */
    public CustomMedia() {

    }

    /**
     * The long millisecond value comes before the time string here, the reverse of the field
     * order; duration, isChecked and videoLastPlayPosition are not set and keep their defaults.
     */
    public CustomMedia(int dMediaId, int dMediaType, long dMediaTakenMilli, String dMediaTakenTime, String dMediaBucketId, String dMediaParent, String dMediaPath) {
        this.dMediaId = dMediaId;
        this.dMediaType = dMediaType;
        this.dMediaTakenMilli = dMediaTakenMilli;
        this.dMediaTakenTime = dMediaTakenTime;
        this.dMediaBucketId = dMediaBucketId;
        this.dMediaParent = dMediaParent;
        this.dMediaPath = dMediaPath;
    }

    public int getMediaId() {
        return dMediaId;
    }

    public int getMediaType() {
        return dMediaType;
    }

    public long getMediaTakenMilli() {
        return dMediaTakenMilli;
    }

    public String getMediaTakenTime() {
        return dMediaTakenTime;
    }

    public String getMediaBucketId() {
        return dMediaBucketId;
    }

    public String getMediaParent() {
        return dMediaParent;
    }

    public String getMediaPath() {
        return dMediaPath;
    }

    public void setMediaId(int dMediaId) {
        this.dMediaId = dMediaId;
    }

    public void setMediaType(int dMediaType) {
        this.dMediaType = dMediaType;
    }

    public void setMediaTakenMilli(long dMediaTakenMilli) {
        this.dMediaTakenMilli = dMediaTakenMilli;
    }

    public void setMediaTakenTime(String dMediaTakenTime) {
        this.dMediaTakenTime = dMediaTakenTime;
    }

    public void setMediaBucketId(String dMediaBucketId) {
        this.dMediaBucketId = dMediaBucketId;
    }

    public void setMediaParent(String dMediaParent) {
        this.dMediaParent = dMediaParent;
    }

    public void setMediaPath(String dMediaPath) {
        this.dMediaPath = dMediaPath;
    }

    public boolean isChecked() {
        return isChecked;
    }


    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Prints only id, parent and path under the label superCustomMedia; type, times, bucket and
     * duration are left out.
     */
    @Override
    public String toString() {
        return "superCustomMedia{" +
                "dMediaId=" + dMediaId +
                ", dMediaParent='" + dMediaParent + '\'' +
                ", dMediaPath='" + dMediaPath + '\'' +
                '}';
    }
}
