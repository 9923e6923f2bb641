/*
 * An ORMLite table "status_download" whose only column is a string primary key, so a row holds
 * nothing but its id.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.entry;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "status_download")
public class StatusDownloadEntry {
  @DatabaseField(id = true)
  public String id;
}
