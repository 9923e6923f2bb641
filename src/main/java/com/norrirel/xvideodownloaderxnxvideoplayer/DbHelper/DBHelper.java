/*
 * Keeps two SQLite tables of gallery media, favorite and hide, in one database file opened through
 * SQLiteOpenHelper. Callers add rows with addToFavorite or addToPrivate and check a favorite with
 * getFavoriteData. They list rows with getFavoriteFile or getPrivateData, which also call the
 * remove methods to delete rows whose files are gone. Favorite rows are matched by media_id, but
 * hide rows keep the media id in _id itself, so removeFromPrivate and renamePrivateFile match on
 * _id.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;

import java.io.File;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String KEY_ID = "_id";
    public static final String MEDIA_BUCKET_ID = "bucket_id";
    public static final String MEDIA_ID = "media_id";
    public static final String MEDIA_NEW_PATH = "new_data";
    public static final String MEDIA_PARENT = "bucket_display_name";
    public static final String MEDIA_PATH = "_data";
    public static final String MEDIA_TAKEN = "datetaken";
    public static final String MEDIA_TYPE = "media_type";
    public static final String TABLE_FAVORITE = "favorite";
    public static final String DB_NAME = "letest";
    public static final String TABLE_HIDE = "hide";

    public DBHelper(Context ctx) {
        // The name passed is an absolute path: the path Context gives for a database called
        // "letest", with "/hdgallery" appended. The file therefore sits beneath that path, not
        // directly in the databases folder. Version 1 means onUpgrade is not reached until this
        // number is raised.
        super(ctx, ctx.getDatabasePath(DB_NAME).getPath() + "/hdgallery", null, 1);
    }

    public void addToFavorite(CustomMedia customMedia) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues itemValues = new ContentValues();
        itemValues.put("media_id", customMedia.getMediaId());
        itemValues.put("media_type", customMedia.getMediaType());
        itemValues.put("datetaken", customMedia.getMediaTakenMilli());
        itemValues.put("bucket_id", customMedia.getMediaBucketId());
        itemValues.put("bucket_display_name", customMedia.getMediaParent());
        itemValues.put("_data", customMedia.getMediaPath());
        // media_id is UNIQUE in favorite, so adding the same media twice makes insert fail for the
        // second row; insert reports that by returning -1, which is ignored here.
        db.insert("favorite", null, itemValues);
        db.close();
    }

    public void addToPrivate(CustomMedia customMedia, String newData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues itemValues = new ContentValues();
        // The media id goes into the primary key _id, not media_id. A second hide of the same id,
        // or of a path already in _data (compared case-insensitively), is therefore rejected.
        // removeFromPrivate and renamePrivateFile rely on _id holding this id.
        itemValues.put("_id", customMedia.getMediaId());
        itemValues.put("media_type", customMedia.getMediaType());
        itemValues.put("datetaken", customMedia.getMediaTakenMilli());
        itemValues.put("bucket_id", customMedia.getMediaBucketId());
        itemValues.put("bucket_display_name", customMedia.getMediaParent());
        itemValues.put("_data", customMedia.getMediaPath());
        itemValues.put("new_data", newData);
        db.insert(TABLE_HIDE, null, itemValues);
        db.close();
    }

    public boolean getFavoriteData(int mediaId) {
        // Returns true only when at least one favorite row has this media_id; any error yields
        // false, and try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favorite WHERE media_id=" + mediaId, null)) {
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public ArrayList<CustomMedia> getFavoriteFile() {
        try {
            ArrayList<CustomMedia> arrayList = new ArrayList<>();
            // Newest rows come first because AUTOINCREMENT makes _id grow with each insert.
            Cursor query = getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY _id DESC", null);
            if (query.moveToFirst()) {
                while (!query.isAfterLast()) {
                    File file = new File(query.getString(query.getColumnIndex("_data")));
                    // A row whose _data file is missing is deleted during the loop. For example,
                    // three rows with one missing file return a list of two and delete one row.
                    if (file.exists()) {
                        CustomMedia customMedia = new CustomMedia();
                        customMedia.setMediaId(query.getInt(query.getColumnIndex("media_id")));
                        customMedia.setMediaType(query.getInt(query.getColumnIndex("media_type")));
                        customMedia.setMediaTakenTime("");
                        customMedia.setMediaTakenMilli(query.getLong(query.getColumnIndex("datetaken")));
                        customMedia.setMediaBucketId(query.getString(query.getColumnIndex("bucket_id")));
                        customMedia.setMediaParent(query.getString(query.getColumnIndex("bucket_display_name")));
                        customMedia.setMediaPath(query.getString(query.getColumnIndex("_data")));
                        arrayList.add(customMedia);
                    } else {
                        // The file no longer exists, so drop its favorite entry
                        removeFromFavorite(query.getInt(query.getColumnIndex("media_id")));
                    }
                    query.moveToNext();
                }
                query.close();
                return arrayList;
            }
            // An empty table returns null, while a table whose rows were all pruned returns an
            // empty list, so callers must handle both. A null _data makes new File throw, which
            // the catch also turns into null.
            query.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<CustomMediaPrivate> getPrivateData() {
        try {
            ArrayList<CustomMediaPrivate> arrayList = new ArrayList<>();
            Cursor query = getReadableDatabase().rawQuery("SELECT * FROM hide ORDER BY _id DESC", null);
            if (query.moveToFirst()) {
                while (!query.isAfterLast()) {
                    // Existence is checked on new_data, the hidden copy's path, not on the
                    // original _data.
                    File file = new File(query.getString(query.getColumnIndex("new_data")));
                    if (file.exists()) {
                        CustomMediaPrivate customMediaPrivate = new CustomMediaPrivate();
                        customMediaPrivate.setMediaId(query.getInt(query.getColumnIndex("_id")));
                        customMediaPrivate.setMediaType(query.getInt(query.getColumnIndex("media_type")));
                        customMediaPrivate.setMediaTakenMilli(query.getLong(query.getColumnIndex("datetaken")));
                        customMediaPrivate.setMediaTakenTime("");
                        customMediaPrivate.setMediaBucketId(query.getString(query.getColumnIndex("bucket_id")));
                        customMediaPrivate.setMediaPath(query.getString(query.getColumnIndex("_data")));
                        customMediaPrivate.setMediaNewPath(query.getString(query.getColumnIndex("new_data")));
                        arrayList.add(customMediaPrivate);
                    } else {
                        // The hidden file no longer exists, so drop its entry
                        removeFromPrivate(query.getInt(query.getColumnIndex("_id")));
                    }
                    query.moveToNext();
                }
                query.close();
                return arrayList;
            }
            query.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In hide, _data is UNIQUE COLLATE NOCASE, so two paths differing only in letter case
        // count as the same; favorite makes media_id UNIQUE instead.
        db.execSQL("CREATE TABLE hide(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT UNIQUE COLLATE NOCASE,new_data TEXT)");
        db.execSQL("CREATE TABLE favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER UNIQUE,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void removeFromFavorite(int mediaId) {
        getWritableDatabase().delete(TABLE_FAVORITE, "media_id=" + mediaId, null);
    }

    public void removeFromPrivate(int mediaId) {
        // Matches on _id, which holds the media id that addToPrivate stored.
        getWritableDatabase().delete(TABLE_HIDE, "_id=" + mediaId, null);
    }

    public void renamePrivateFile(int mediaId, String newData) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only _data, the original path, is rewritten; new_data, which getPrivateData checks for
        // existence, stays as it was.
        values.put("_data", newData);
        writableDatabase.update(TABLE_HIDE, values, "_id=" + mediaId, null);
    }
}
