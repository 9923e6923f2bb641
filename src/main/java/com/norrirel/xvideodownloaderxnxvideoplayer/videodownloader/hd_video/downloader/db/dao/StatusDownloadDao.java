/*
 * Routes status-download reads and writes through the cached StatusDownloadEntry DAO of the shared
 * DBController, keyed by a string id. Each call fetches the singleton with the stored Context. SQL
 * errors are swallowed: writes print them, and reads return null.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.entry.StatusDownloadEntry;

import java.sql.SQLException;
import java.util.ArrayList;

public class StatusDownloadDao {
  public Context context;

  public StatusDownloadDao(Context context) {
    this.context = context;
  }

  public void deleteById(String id) {
    try {
      DBController.getInstance(context).getStatusDownloadDao().deleteById(id);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * synchronized on this wrapper object only, so two wrapper instances don't block each other.
   */
  public synchronized void newOrUpdate(StatusDownloadEntry statusDownloadEntry) {
    try {
      DBController.getInstance(context).getStatusDownloadDao().createOrUpdate(statusDownloadEntry);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null rather than an empty list when the query fails.
   */
  public synchronized ArrayList<StatusDownloadEntry> queryAll() {
    try {
      Dao<StatusDownloadEntry, String> queryDao =
          DBController.getInstance(context).getStatusDownloadDao();
      return (ArrayList<StatusDownloadEntry>) queryDao.query(queryDao.queryBuilder().prepare());
    } catch (SQLException e) {

    }
    return null;
  }

  /**
   * Null means either that no row has this id or that the query failed.
   */
  public synchronized StatusDownloadEntry queryById(String id) {
    try {
      return DBController.getInstance(context).getStatusDownloadDao().queryForId(id);
    } catch (SQLException e) {

    }
    return null;
  }

}
