package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dm_video")
public class DmVideo {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public boolean favorite;
    @DatabaseField
    public boolean watchLater;
}
