/*
 * An ORMLite table "search_history" holding only a string primary key, so each row's id is its
 * whole content.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "search_history")
public class SearchHistoryEntry {
  @DatabaseField(id = true)
  public String id;
}
