/*
 * Declares the ORMLite SQLite database with a fixed name and version 2, and its tables for
 * downloads, search history, sites, download status and DmVideo. onCreate creates each table only
 * when it is absent, and onUpgrade just reruns onCreate. An upgrade therefore adds tables that are
 * new, but leaves existing tables and their columns unchanged.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.entry.StatusDownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.SearchHistoryEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.VideoSiteEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.LogUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.DmVideo;

import java.sql.SQLException;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

  /**
   * Used as the database file name on the device.
   */
  public static final String DB_NAME = "DB_NAME";
  /**
   * Raising this value makes SQLiteOpenHelper call onUpgrade on installs that hold the older
   * version.
   */
  public static final int DB_VERSION = 2;
  public Context context;

  public OrmDBHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
    this.context = context;
  }


  @Override
  public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    try {
      // All the create calls share one try block, so a failure stops the tables after it; the
      // error is only logged.
      TableUtils.createTableIfNotExists(connectionSource, DownloadEntry.class);
      TableUtils.createTableIfNotExists(connectionSource, SearchHistoryEntry.class);
      TableUtils.createTableIfNotExists(connectionSource, VideoSiteEntry.class);
      TableUtils.createTableIfNotExists(connectionSource, StatusDownloadEntry.class);
      TableUtils.createTableIfNotExists(connectionSource, DmVideo.class);
    } catch (SQLException e) {
	  LogUtils.i("SQLException===" + e.getMessage());
    }

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {
    // There is no ALTER or data migration, so a table that already exists keeps its old columns.
    onCreate(db, connectionSource);
  }

  // The name and version arguments are ignored; the fixed database name and version are used.
  public OrmDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
      int databaseVersion) {
    super(context, DB_NAME, factory, DB_VERSION);
  }

}
