/*
 * An ORMLite table "video_site" of site names and URLs, keyed by a string id.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "video_site")
public class VideoSiteEntry {
  @DatabaseField(id = true)
  public String id;
  @DatabaseField
  public String name;
  @DatabaseField
  public String url;

  public VideoSiteEntry() {
  }

  public VideoSiteEntry(String name, String url) {
    // A random UUID gives each site built here its own key, even when two sites share the same
    // name and URL.
    this.id = UUID.randomUUID().toString();
    this.name = name;
    this.url = url;
  }
}
