/*
 * Reads one saved DmVideo row by its id through the ORMLite helper of the shared DBController.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Database_video;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.utilities.Trace;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.DmVideo;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The saved favorite and watch-later flags of the feed's videos.
 */
public class DmVideoDao {
  public Context context;

  /**
   * Dagger builds this with the Context from App_Module_di, which is the application.
   */
  @Inject
  public DmVideoDao(Context context) {
    this.context = context;
  }

  /**
   * ORMLite's queryForId gives the matching row, or null when there is none. A failed query is
   * logged through Trace and also ends in null, so callers must handle null.
   */
  public DmVideo getDmVideo(String id) {
    try {
      Dao<DmVideo, String> dao = DBController.getInstance(context).mDBhelper.getDao(DmVideo.class);
      return dao.queryForId(id);
    } catch (SQLException e) {
      Trace.e(e.getMessage());
    }
    return null;
  }
}
