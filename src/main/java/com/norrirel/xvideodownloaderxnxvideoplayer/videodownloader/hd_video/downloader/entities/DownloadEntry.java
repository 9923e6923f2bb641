/*
 * A persisted, serializable record of one download, stored in "download_entry". It holds the
 * source URL, the target path and name, a type string, a status from the nested enum, the byte
 * progress, and flags for the checked state and ranged-request support. It can also link to one
 * folder row. The no-argument constructor is there for ORMLite, which fills the public fields
 * itself. The full constructor derives the key, and the status starts at idle in both
 * constructors.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "download_entry")
public class DownloadEntry implements Serializable {

  public enum DownloadStatus { idle, waiting, downloading, paused, cancelled, completed, error }

  @DatabaseField(id = true)
  public String id;
  @DatabaseField
  public String url;
  @DatabaseField
  public String path;
  @DatabaseField
  public String name;
  @DatabaseField
  public String type;
  @DatabaseField
  public DownloadStatus status = DownloadStatus.idle;
  @DatabaseField
  public int currentLength;
  @DatabaseField
  public int totalLength;
  @DatabaseField
  public boolean isChecked;
  @DatabaseField
  public boolean isSupportRange;
  /**
   * This is a foreign field, so ORMLite stores only the folder's id column in this row.
   */
  @DatabaseField(foreign = true)
  public VideoFolderEntry videoFolderEntry;

  public DownloadEntry() {
  }

  public DownloadEntry(String id, String url, String path, String name, boolean isChecked,
      boolean isSupportRange, String type) {
    // An empty or null id falls back to the name. Two entries built without an id and with the
    // same name therefore get the same primary key.
    this.id = TextUtils.isEmpty(id) ? name : id;
    this.url = url;
    this.path = path;
    this.name = name;
    this.isChecked = isChecked;
    this.isSupportRange = isSupportRange;
    this.type = type;
  }
}
