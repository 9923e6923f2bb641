/*
 * Wraps one ORMLite helper over the app's SQLite database and gives the rest of the app typed
 * access to the download, search-history, folder, site and status tables. A single instance is
 * cached in a static field by getInstance, and the constructor opens a writable database right
 * away. The folder, site and status DAOs are fetched lazily and kept in fields, while download and
 * search-history methods ask the helper for their DAO on every call. SQL failures are caught and
 * logged, so callers get null, an empty list or no effect instead of an exception.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.AppConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.entry.StatusDownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.SearchHistoryEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.VideoFolderEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.VideoSiteEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.utilities.Trace;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Database controller.
 */
public class DBController {

  /**
   * Opened once in the constructor; getWritableDatabase is also what makes the helper run onCreate
   * or onUpgrade when the schema is missing or older.
   */
  public SQLiteDatabase mDB;
  public OrmDBHelper mDBhelper;
  /**
   * Cached singleton, built from the first Context passed to getInstance; Contexts passed on later
   * calls are ignored.
   */
  public static DBController instance;

  /**
   * Filled on the first call of the matching getter, and null until then or while the lookup keeps
   * failing.
   */
  public Dao<VideoFolderEntry, Integer> videoFolderDao;
  public Dao<VideoSiteEntry, Integer> videoSiteDao;
  public Dao<StatusDownloadEntry, String> statusDownloadDao;

  public DBController(Context context) {
    mDBhelper = new OrmDBHelper(context);
    mDB = mDBhelper.getWritableDatabase();
  }

  public static DBController getInstance(Context context) {
    if (instance == null) {
      instance = new DBController(context);
    }
    return instance;
  }
  /**
   * ORMLite deletes by the entry's id, so only the id of searchEntry matters; SQL errors are
   * printed and swallowed.
   */
  public void deleteByEntry(SearchHistoryEntry searchEntry){
    try{
      Dao<SearchHistoryEntry, String> queryDao = mDBhelper.getDao(SearchHistoryEntry.class);
      queryDao.delete(searchEntry);
    }catch (SQLException e){
      e.printStackTrace();
    }
  }

  /**
   * An id with no row deletes nothing and raises no error.
   */
  public void deleteById(String id) {
    try {
      Dao<DownloadEntry, String> deleteDao = mDBhelper.getDao(DownloadEntry.class);
      deleteDao.deleteById(id);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * While the field is still null, each call retries the lookup, and the getter returns null if it
   * fails again.
   */
  public Dao<StatusDownloadEntry, String> getStatusDownloadDao() {
    if (statusDownloadDao == null)
      try {
        this.statusDownloadDao = mDBhelper.getDao(StatusDownloadEntry.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    return statusDownloadDao;
  }

  public Dao<VideoFolderEntry, Integer> getVideoFolderDao() {
    if (videoFolderDao == null)
      try {
        this.videoFolderDao = mDBhelper.getDao(VideoFolderEntry.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    return videoFolderDao;
  }

  public Dao<VideoSiteEntry, Integer> getVideoSiteDao() {
    if (videoSiteDao == null)
      try {
        this.videoSiteDao = mDBhelper.getDao(VideoSiteEntry.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    return videoSiteDao;
  }

  /**
   * Inserts when the id is new and otherwise overwrites the stored row; synchronized on this
   * controller so writers don't interleave.
   */
  public synchronized void newOrUpdate(DownloadEntry dlEntry) {
    try {
      Dao<DownloadEntry, String> queryDao = mDBhelper.getDao(DownloadEntry.class);
      queryDao.createOrUpdate(dlEntry);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs an unfiltered query over every download row and returns null on SQL error, which the
   * completed-entry filters below handle like an empty table.
   */
  public synchronized ArrayList<DownloadEntry> queryAll() {
    ArrayList<DownloadEntry> dlEntries = null;
    try {
      Dao<DownloadEntry, String> queryDao = mDBhelper.getDao(DownloadEntry.class);
      dlEntries = (ArrayList<DownloadEntry>) queryDao.query(queryDao.queryBuilder().prepare());
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
    return dlEntries;
  }
  /**
   * Keeps completed downloads only when the file that DownloadConfig resolves from the entry name
   * still exists; a completed entry with a missing file is logged and left out but stays in the
   * database.
   */
  public ArrayList<DownloadEntry> queryAllCompletedEntries() {
    ArrayList<DownloadEntry> entries = new ArrayList<>();
    ArrayList<DownloadEntry> allEntries = queryAll();
    if (allEntries != null && allEntries.size() > 0){
      for (DownloadEntry e: allEntries) {
        //只处理下载完成的条目
        if (e.status == DownloadEntry.DownloadStatus.completed){
          if (DownloadConfig.getConfig().getDownloadFile(e.name).exists()){//如果下载文件存在 才添加到列表中
            entries.add(e);
          }else {
            LogUtils.i("Not  exists");
                LogUtils.i("entry.name====" + e.name);
          }
        }
      };
    }
    return entries;
  }
  /**
   * Same filter as above, and the type must also equal AppConfig.MUSIC, so completed entries with
   * a null or empty type are excluded.
   */
  public ArrayList<DownloadEntry> queryAllCompletedEntriesByMusic() {
    ArrayList<DownloadEntry> entries = new ArrayList<>();
    ArrayList<DownloadEntry> allEntries = queryAll();
    if (allEntries != null && allEntries.size() > 0){
      for (DownloadEntry e: allEntries) {
        //只处理下载完成的条目
        if (e.status == DownloadEntry.DownloadStatus.completed){
          if (DownloadConfig.getConfig().getDownloadFile(e.name).exists()){//如果下载文件存在 才添加到列表中
            if (!TextUtils.isEmpty(e.type) && e.type.equals(AppConfig.MUSIC)) {
              entries.add(e);
            }
          }else {
            LogUtils.i("Not  exists");
                LogUtils.i("entry.name====" + e.name);
          }
        }
      };
    }
    return entries;
  }
  public ArrayList<DownloadEntry> queryAllCompletedEntriesByVideo() {
    ArrayList<DownloadEntry> entries = new ArrayList<>();
    ArrayList<DownloadEntry> allEntries = queryAll();
    if (allEntries != null && allEntries.size() > 0){
      for (DownloadEntry e: allEntries) {
        //只处理下载完成的条目
        if (e.status == DownloadEntry.DownloadStatus.completed){
          if (DownloadConfig.getConfig().getDownloadFile(e.name).exists()){//如果下载文件存在 才添加到列表中
            // Calling equals on the constant accepts a null type, so untyped completed entries are
            // counted as video and never as music.
            if (!AppConfig.MUSIC.equals(e.type)) {
              entries.add(e);
            }
          }else {
            LogUtils.i("Not  exists");
                LogUtils.i("entry.name====" + e.name);
          }
        }
      };
    }
    return entries;
  }

  /**
   * Null means either that no row has this id or that the query failed.
   */
  public synchronized DownloadEntry queryById(String id) {
    try {
      Dao<DownloadEntry, String> queryDao = mDBhelper.getDao(DownloadEntry.class);
      return queryDao.queryForId(id);
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
   return null;
  }
  /**
   * Same create-or-update rule as for downloads: an existing id overwrites the stored search
   * entry.
   */
  public synchronized void newOrUpdate(SearchHistoryEntry searchEntry) {
    try {
      Dao<SearchHistoryEntry, String> queryDao = mDBhelper.getDao(SearchHistoryEntry.class);
      queryDao.createOrUpdate(searchEntry);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  /**
   * Reverses the order the query returns, so rows A,B,C come back as C,B,A; an empty table returns
   * the original empty list, and an SQL error returns null.
   */
  public synchronized ArrayList<SearchHistoryEntry> querySearchHistoryAll() {
    ArrayList<SearchHistoryEntry> dlEntries = null;
    try {
      Dao<SearchHistoryEntry, String> queryDao = mDBhelper.getDao(SearchHistoryEntry.class);
      dlEntries = (ArrayList<SearchHistoryEntry>) queryDao.query(queryDao.queryBuilder().prepare());
      if (dlEntries.size()>0){
        ArrayList<SearchHistoryEntry> newDlEntries = new ArrayList<>();
        for (int i=dlEntries.size()-1;i>=0;i--){
          newDlEntries.add(dlEntries.get(i));
        }
        return newDlEntries;
      }
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
    return dlEntries;
  }
  public synchronized ArrayList<SearchHistoryEntry> querySearchHistoryAllByFive() {
    ArrayList<SearchHistoryEntry> dlEntries = null;
    try {
      Dao<SearchHistoryEntry, String> queryDao = mDBhelper.getDao(SearchHistoryEntry.class);
      dlEntries = (ArrayList<SearchHistoryEntry>) queryDao.query(queryDao.queryBuilder().prepare());
      if (dlEntries.size()>=5){//只返回最近的5条历史搜索数据（倒序）
        ArrayList<SearchHistoryEntry> newDlEntries = new ArrayList<>();
        // For 7 rows i runs 6,5,4,3,2, giving the last five in reverse; with 4 rows the loop is
        // skipped and all four come back unreversed, in query order.
        for (int i=dlEntries.size()-1;i>=dlEntries.size()-5;i--){
          newDlEntries.add(dlEntries.get(i));
        }
        return newDlEntries;
      }
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
    return dlEntries;
  }
}
