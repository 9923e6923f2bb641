/*
 * Maps a file name to a file in a folder, named by ApplicationClass.Download_Folder_Name, under
 * the external storage root. For example, "clip.mp4" becomes <external storage>/<folder>/clip.mp4.
 * Nothing is created on disk here.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader;

import android.os.Environment;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;

import java.io.File;

/**
 * Downloads go into one folder on external storage.
 */
public class DownloadConfig {
  public static DownloadConfig config = new DownloadConfig();

  public static DownloadConfig getConfig() {
    return config;
  }

  public File getDownloadFile(String name) {
    return new File(new File(Environment.getExternalStorageDirectory(), ApplicationClass.Download_Folder_Name), name);
  }

  public String getDownloadPath(String name) {
    return getDownloadFile(name).getPath();
  }
}
