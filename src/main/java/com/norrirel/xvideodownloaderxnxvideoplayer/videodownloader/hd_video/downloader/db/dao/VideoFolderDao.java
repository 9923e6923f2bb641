/*
 * Manages folder records through the folder DAO of the DBController singleton, matching folders by
 * the folder_name column. moveToFolder ties folders to downloads: it finds a folder by name, sets
 * it on a download entry and saves that entry through DataChanger. SQL errors are printed and
 * turned into null results or no action.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.dao;

import android.content.Context;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.VideoFolderEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.utilities.Trace;

import java.sql.SQLException;
import java.util.List;

public class VideoFolderDao {
  public Context context;

  public VideoFolderDao(Context context) {
    this.context = context;
  }

  public void add(VideoFolderEntry e) {
    try {
      // createOrUpdate, so adding a folder whose id already exists overwrites that row.
      DBController.getInstance(context).getVideoFolderDao().createOrUpdate(e);
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  public void delete(VideoFolderEntry e) {
    try {
      DBController.getInstance(context).getVideoFolderDao().delete(e);
    } catch (SQLException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * When several folders share the name, the first row returned is used; no match or an SQL error
   * gives null.
   */
  public VideoFolderEntry getVideoFolderEntryByName(String folderName) {
    List<VideoFolderEntry> l = null;
    try {
      l = DBController.getInstance(context).getVideoFolderDao().queryForEq("folder_name", folderName);
    } catch (SQLException e1) {
      e1.printStackTrace();
    }
    return l == null || l.isEmpty() ? null : l.get(0);
  }

  /**
   * An SQL error makes this report true, so a caller looking for a free name treats the name as
   * taken.
   */
  public boolean isFolderNameExist(String folderName) {
    try {
      List<VideoFolderEntry> l =
          DBController.getInstance(context).getVideoFolderDao().queryForEq("folder_name", folderName);
      return !(l == null || l.size() == 0);
    } catch (SQLException e1) {
      e1.printStackTrace();
    }
    return true;
  }

  /**
   * An unknown folder name returns early, leaving the entry unchanged and saving nothing.
   */
  public void moveToFolder(String folderName, DownloadEntry entry) {
    try {
      List<VideoFolderEntry> l =
          DBController.getInstance(context).getVideoFolderDao().queryForEq("folder_name", folderName);
      if (l.isEmpty()) {
        return;
      }
      VideoFolderEntry folderEntry = l.get(0);
      entry.videoFolderEntry = folderEntry;
      DataChanger.getInstance(context).newOrUpdate(entry);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Every folder row, or null on SQL error.
   */
  public List<VideoFolderEntry> queryAll() {
    try {
      return DBController.getInstance(context).getVideoFolderDao().queryForAll();
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
    return null;
  }

}
