/*
 * DataChanger is a lazily created, process-wide singleton that stands between download code and
 * DBController. newOrUpdate caches an entry by id, writes it to the database and then posts it to
 * each registered DataWatcher on the main looper. A lookup reads the map first and fills it from
 * the database on a miss, and remove drops the entry from both places. Watchers are kept in a
 * copy-on-write list, so adding or removing one while a notification loop runs does not disturb
 * that loop.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the one live entry per id, saves entries and tells the watchers on the main thread.
 */
public class DataChanger {
  public static DataChanger instance;
  public Context context;
  public HashMap<String, DownloadEntry> entries = new HashMap<>();
  public CopyOnWriteArrayList<DataWatcher> watchers = new CopyOnWriteArrayList<>();
  public Handler handler = new Handler(Looper.getMainLooper());

  public DataChanger(Context context) {
    // The application context is kept, so the singleton does not hold on to whatever activity
    // created it.
    this.context = context.getApplicationContext();
  }

  public static synchronized DataChanger getInstance(Context context) {
    if (instance == null) {
      instance = new DataChanger(context);
    }
    return instance;
  }

  public void newOrUpdate(final DownloadEntry entry) {
    // Only the map write holds the lock. The database write and the post happen outside it, so
    // watchers are called later from the main looper's queue and not inside this call.
    synchronized (this) {
      entries.put(entry.id, entry);
    }
    DBController.getInstance(context).newOrUpdate(entry);
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (DataWatcher watcher : watchers) {
          watcher.notifyUpdate(entry);
        }
      }
    });
  }

  public synchronized DownloadEntry queryDownloadEntryById(String id) {
    DownloadEntry entry = entries.get(id);
    // On a cache miss the database row is loaded and cached, so later calls return that same
    // object. A miss in both places returns null and caches nothing.
    if (entry == null && (entry = DBController.getInstance(context).queryById(id)) != null) {
      entries.put(id, entry);
    }
    return entry;
  }

  public synchronized void remove(DownloadEntry entry) {
    entries.remove(entry.id);
    DBController.getInstance(context).deleteById(entry.id);
  }

  public void addObserver(DataWatcher watcher) {
    watchers.add(watcher);
  }

  public void removeObserver(DataWatcher watcher) {
    watchers.remove(watcher);
  }
}
