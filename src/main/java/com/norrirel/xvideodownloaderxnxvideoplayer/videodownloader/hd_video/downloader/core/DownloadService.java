/*
 * Started with an action and an entry id. onStartCommand reloads the entry through DataChanger and
 * then either halts its task and marks it paused, or starts a DownloadTask. tasks holds one task
 * per id, and a new task is made only when none is running or the current one has been halted. The
 * new task joins the old thread before it touches the file. Each task writes its status and
 * progress back through DataChanger and stops writing once halted, so a late report cannot
 * overwrite a pause.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.utilities.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the downloads over HTTP into each entry's path, one thread per entry.
 */
public class DownloadService extends Service {
  public static final String ACTION_ADD = "add";
  public static final String ACTION_RESUME = "resume";
  public static final String ACTION_PAUSE = "pause";
  public static final String KEY_ID = "id";
  /**
   * Broadcast only after the completed status is actually written.
   */
  public static final String ACTION_DOWNLOAD_COMPLETE =
      "com.goodinc.norrirel.xvideodownloaderxnxvideoplayer.photoediting.DOWNLOAD_COMPLETE";

  public ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

  /**
   * Bound clients get the service instance this way, e.g. to call cancelDownload, which no intent
   * action reaches.
   */
  public class MyBinder extends Binder {
    public DownloadService getService() {
      return DownloadService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return new MyBinder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // An id with no stored entry is ignored.
    DownloadEntry entry = DataChanger.getInstance(this).queryDownloadEntryById(intent.getStringExtra(KEY_ID));
    if (entry != null) {
      if (ACTION_PAUSE.equals(intent.getAction())) {
        // Halting only sets flags; the task leaves its loop after the read in progress. Its own
        // reports are then blocked, so the paused status written here stays.
        halt(entry, false);
        entry.status = DownloadEntry.DownloadStatus.paused;
        DataChanger.getInstance(this).newOrUpdate(entry);
      } else {
        start(entry, ACTION_RESUME.equals(intent.getAction()));
      }
    }
    return START_NOT_STICKY;
  }

  private void start(DownloadEntry entry, boolean resume) {
    DownloadTask running = tasks.get(entry.id);
    // A running, unhalted task makes a repeated add or resume for the same id do nothing.
    if (running == null || running.stopped) {
      DownloadTask task = new DownloadTask(entry, resume, running);
      tasks.put(entry.id, task);
      task.start();
    }
  }

  private void halt(DownloadEntry entry, boolean cancel) {
    DownloadTask task = tasks.get(entry.id);
    if (task != null) {
      task.halt(cancel);
    }
  }

  public void cancelDownload(DownloadEntry entry) {
    halt(entry, true);
    // The file is deleted now and again in the task's finally block, because a halted task may
    // still write one more buffer before it notices.
    new File(entry.path).delete();
    entry.status = DownloadEntry.DownloadStatus.cancelled;
    DataChanger.getInstance(this).remove(entry);
  }

  public class DownloadTask extends Thread {
    public final DownloadEntry entry;
    public final boolean resume;
    public final Thread previous;
    public volatile boolean stopped;
    public volatile boolean cancelled;

    public DownloadTask(DownloadEntry entry, boolean resume, Thread previous) {
      this.entry = entry;
      this.resume = resume;
      this.previous = previous;
    }

    /**
     * Shares report's lock: once halt returns, no report from this task can write a status.
     */
    public synchronized void halt(boolean cancel) {
      cancelled = cancel;
      stopped = true;
    }

    /**
     * Writes the status only while the task is not halted, and tells the caller whether it did.
     */
    private synchronized boolean report(DownloadEntry.DownloadStatus status) {
      if (!stopped) {
        entry.status = status;
        DataChanger.getInstance(DownloadService.this).newOrUpdate(entry);
      }
      return !stopped;
    }

    @Override
    public void run() {
      File file = new File(entry.path);
      try {
        if (previous != null) {
          // Waits for an earlier task on the same entry to finish, so two threads never write this
          // file at the same time.
          previous.join();
        }
        // Resuming on a server that accepts ranges continues from the bytes already on disk: a
        // 5000000-byte file sends "Range: bytes=5000000-". Otherwise the download restarts at 0.
        long start = resume && entry.isSupportRange ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(entry.url).openConnection();
        if (start > 0) {
          connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int code = connection.getResponseCode();
        // Any status of 300 or above ends in the error path below.
        if (code >= 300) {
          throw new IOException("HTTP " + code + " for " + entry.url);
        }
        // Only 206 means the range was honoured and the file is extended. A 200 reply carries the
        // whole body, so the file is overwritten from the start.
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        entry.isSupportRange = append || "bytes".equals(connection.getHeaderField("Accept-Ranges"));
        entry.currentLength = append ? (int) start : 0;
        // Offset plus the bytes still to come, e.g. 5000000 + 3000000 = 8000000. getContentLength
        // is -1 when the server gives no length.
        entry.totalLength = entry.currentLength + connection.getContentLength();
        report(DownloadEntry.DownloadStatus.downloading);
        // Creates the download folder on first use.
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
          byte[] buffer = new byte[8192];
          long reported = System.currentTimeMillis();
          // Stops at the end of the stream or as soon as the task is halted, leaving the partial
          // file for a later resume.
          for (int n; (n = in.read(buffer)) != -1 && !stopped; ) {
            out.write(buffer, 0, n);
            entry.currentLength += n;
            // Progress is written at most about once per second.
            if (System.currentTimeMillis() - reported >= 1000) {
              reported = System.currentTimeMillis();
              report(DownloadEntry.DownloadStatus.downloading);
            }
          }
        }
        // A halted task also arrives here after leaving the loop early. report then returns false,
        // so there is no completed status and no broadcast.
        if (report(DownloadEntry.DownloadStatus.completed)) {
          sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE));
        }
      } catch (IOException | InterruptedException e) {
        Trace.e(e.getMessage());
        // The error status is written only if the task was not halted.
        report(DownloadEntry.DownloadStatus.error);
      } finally {
        // Removes the map entry only if it still points to this task, so a newer task already
        // registered for the id stays.
        tasks.remove(entry.id, this);
        if (cancelled) {
          file.delete();
        }
      }
    }
  }
}
