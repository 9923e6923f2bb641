/*
 * The callback DataChanger calls on the main thread with each entry passed to its newOrUpdate.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;

public interface DataWatcher {
  void notifyUpdate(DownloadEntry entry);
}
