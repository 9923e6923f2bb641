/*
 * Describes one image album or image entry as public fields with getters and setters: bucket path
 * and name, title, count, timestamp, path, size, a numeric id and a selection flag.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Models;

/**
 * There is no constructor taking values, so a new instance starts with every string null, id 0 and
 * isChecked false until the setters run.
 */
public class AllImageAlbum {

    public String pathOfBucket;
    public String bucket;
    public String title;
    /**
     * totalImages, last_modified and size are held as strings, so callers format and parse them;
     * no numeric check is made here.
     */
    public String totalImages;
    public String last_modified;
    public String path;
    public String size;
    public int id;
    public boolean isChecked;

    public String getPathOfBucket() {
        return this.pathOfBucket;
    }

    public void setPathOfBucket(String pathOfBucket) {
        this.pathOfBucket = pathOfBucket;
    }

    public String getBucket() {
        return this.bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalImages() {
        return this.totalImages;
    }

    public void setTotalImages(String totalImages) {
        this.totalImages = totalImages;
    }

    public String getLast_modified() {
        return this.last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
