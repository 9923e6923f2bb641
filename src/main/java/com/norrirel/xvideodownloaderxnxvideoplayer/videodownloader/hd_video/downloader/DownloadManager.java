/*
 * Front end used by the screens. add and resume mark an entry waiting, save it through
 * DataChanger, and then send its id with the action to DownloadService; pause only sends the id.
 * The service reads the entry back by that id, so it must be saved before the intent goes out.
 * Single lookups go to DataChanger and list queries to DBController, and observers register with
 * DataChanger.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader;

import android.content.Context;
import android.content.Intent;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.core.DownloadService;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataWatcher;

import java.util.ArrayList;

/**
 * What the screens call: hands downloads to DownloadService and queries the entries.
 */
public class DownloadManager {
  /**
   * Created on first use under the synchronized getInstance. It keeps only the application
   * context, so an activity passed in is not held.
   */
  public static DownloadManager instance;
  public Context context;

  public DownloadManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized DownloadManager getInstance(Context context) {
    if (instance == null) {
      instance = new DownloadManager(context);
    }
    return instance;
  }

  public void add(DownloadEntry entry) {
    start(entry, DownloadService.ACTION_ADD);
  }

  public void resume(DownloadEntry entry) {
    start(entry, DownloadService.ACTION_RESUME);
  }

  public void pause(DownloadEntry entry) {
    send(entry, DownloadService.ACTION_PAUSE);
  }

  private void start(DownloadEntry entry, String action) {
    entry.status = DownloadEntry.DownloadStatus.waiting;
    // Must come first: DownloadService.onStartCommand looks the entry up by id and does nothing if
    // it is not found.
    newOrUpdate(entry);
    send(entry, action);
  }

  private void send(DownloadEntry entry, String action) {
    context.startService(new Intent(context, DownloadService.class).setAction(action)
        .putExtra(DownloadService.KEY_ID, entry.id));
  }

  public void newOrUpdate(DownloadEntry entry) {
    DataChanger.getInstance(context).newOrUpdate(entry);
  }

  public DownloadEntry queryDownloadEntry(String id) {
    return DataChanger.getInstance(context).queryDownloadEntryById(id);
  }

  /**
   * Every entry whose status is not completed, including waiting, paused and failed ones. The list
   * is empty when DBController returns null.
   */
  public ArrayList<DownloadEntry> queryAllDownloadingEntries() {
    ArrayList<DownloadEntry> entries = new ArrayList<>();
    ArrayList<DownloadEntry> all = DBController.getInstance(context).queryAll();
    if (all != null) {
      for (DownloadEntry e : all) {
        if (e.status != DownloadEntry.DownloadStatus.completed) {
          entries.add(e);
        }
      }
    }
    return entries;
  }

  public ArrayList<DownloadEntry> queryAllCompletedEntriesByVideo() {
    return DBController.getInstance(context).queryAllCompletedEntriesByVideo();
  }

  public void addObserver(DataWatcher watcher) {
    DataChanger.getInstance(context).addObserver(watcher);
  }

  public void removeObserver(DataWatcher watcher) {
    DataChanger.getInstance(context).removeObserver(watcher);
  }
}
