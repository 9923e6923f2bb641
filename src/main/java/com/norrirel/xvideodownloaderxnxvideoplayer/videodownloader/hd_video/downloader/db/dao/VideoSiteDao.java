/*
 * Stores video site entries through the site DAO of the DBController singleton, with lookups by
 * the url, name and id columns. Existence checks answer true when their query throws, and list
 * queries answer null. So only a query that succeeds can report a site as missing.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.dao;

import android.content.Context;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.VideoSiteEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.utilities.Trace;

import java.sql.SQLException;
import java.util.List;

public class VideoSiteDao {
  public Context context;

  public VideoSiteDao(Context context) {
    this.context = context;
  }

  public void add(VideoSiteEntry e) {
    try {
      // createOrUpdate, so an entry with an existing id replaces the stored row.
      DBController.getInstance(context).getVideoSiteDao().createOrUpdate(e);
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  public void delete(VideoSiteEntry e) {
    try {
      DBController.getInstance(context).getVideoSiteDao().delete(e);
    } catch (SQLException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Exact match on the url column, so the same page written differently counts as absent.
   */
  public boolean isSiteUrlExist(String url) {
    try {
      List<VideoSiteEntry> l =
          DBController.getInstance(context).getVideoSiteDao().queryForEq("url", url);
      return !(l == null || l.size() == 0);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return true;
  }
  /**
   * Same rules as isSiteUrlExist, matching the name column exactly.
   */
  public boolean isNameExist(String name) {
    try {
      List<VideoSiteEntry> l =
          DBController.getInstance(context).getVideoSiteDao().queryForEq("name", name);
      return !(l == null || l.size() == 0);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Every site row, or null on SQL error.
   */
  public List<VideoSiteEntry> queryAll() {
    try {
      return DBController.getInstance(context).getVideoSiteDao().queryForAll();
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
    return null;
  }

  /**
   * The DAO's key type is Integer, so the string id is matched through queryForEq on the id
   * column; the first match comes back, or null when there is none.
   */
  public VideoSiteEntry queryById(String id) {
    try {
      List<VideoSiteEntry> l =
          DBController.getInstance(context).getVideoSiteDao().queryForEq("id", id);
      if (l == null || l.size() == 0) {
        return null;
      }
      return l.get(0);
    } catch (SQLException e1) {
      e1.printStackTrace();
      throw null;
    }
  }

}
