/*
 * An ORMLite table "video_folder" of named folders. The database assigns the Integer id on insert,
 * so the id is null on a new object until it is created.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "video_folder")
public class VideoFolderEntry implements Serializable {
  @DatabaseField(generatedId = true)
  public Integer id;
  @DatabaseField(columnName = "folder_name")
  public String folderName;
}
