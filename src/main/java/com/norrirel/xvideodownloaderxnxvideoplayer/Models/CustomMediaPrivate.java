/*
 * Holds one media item's id, type, capture time as text and milliseconds, bucket id, parent,
 * current path, a second path in dMediaNewPath and a duration string. Only a no-argument
 * constructor exists, so every field is filled through setters and starts null or zero.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Models;

public class CustomMediaPrivate {


    public int dMediaId;
    public int dMediaType;
    /**
     * This millisecond value and the text time below are each stored as given; neither is computed
     * from the other.
     */
    public long dMediaTakenMilli;
    public String dMediaTakenTime;
    public String dMediaBucketId;
    public String dMediaParent;
    public String dMediaPath;
    /**
     * Kept alongside dMediaPath rather than replacing it, so both the old and the new location
     * stay readable.
     */
    public String dMediaNewPath;
    public String duration;

    public CustomMediaPrivate() {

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

    public String getMediaNewPath() {
        return dMediaNewPath;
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


    public void setMediaNewPath(String dMediaNewPath) {
        this.dMediaNewPath = dMediaNewPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }




    /**
     * Lists every field except duration, quoting string values, so a null path prints as 'null'
     * inside quotes.
     */
    @Override
    public String toString() {
        return "CustomMediaPrivate{" +
                "dMediaId=" + dMediaId +
                ", dMediaType=" + dMediaType +
                ", dMediaTakenMilli=" + dMediaTakenMilli +
                ", dMediaTakenTime='" + dMediaTakenTime + '\'' +
                ", dMediaBucketId='" + dMediaBucketId + '\'' +
                ", dMediaParent='" + dMediaParent + '\'' +
                ", dMediaPath='" + dMediaPath + '\'' +
                ", dMediaNewPath='" + dMediaNewPath + '\'' +
                '}';
    }

}
