/*
 * Plain holder filled once by its constructor and read through getters; the fields are also
 * public.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean;

/** A video file as the downloaded list shows it; its duration in milliseconds. */
public class Model_Vid {
    public String str_name;
    public String str_path;
    /**
     * FragVideoDownloaded puts the file path here as well.
     */
    public String str_thumb;
    /**
     * Kept as text; FragVideoDownloaded stores "0" when the length is unknown.
     */
    public String duration;

    public Model_Vid(String str_name, String str_path, String str_thumb, String duration) {
        this.str_name = str_name;
        this.str_path = str_path;
        this.str_thumb = str_thumb;
        this.duration = duration;
    }

    public String getStr_name() {
        return str_name;
    }

    public String getStr_path() {
        return str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public String getDuration() {
        return duration;
    }
}
