/*
 * A video item used by two libraries. Gson fills its fields from the API's JSON, reading the
 * thumbnail from "thumbnail_480_url". ORMLite stores only the id and the favorite and watch-later
 * flags in "dm_video". Because title and thumbnail are not columns, an object read back from the
 * table has them null.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion;

import com.google.gson.annotations.SerializedName;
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
    public String title;
    @SerializedName("thumbnail_480_url")
    public String thumbnail480;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail480() {
        return thumbnail480;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setWatchLater(boolean watchLater) {
        this.watchLater = watchLater;
    }
}
