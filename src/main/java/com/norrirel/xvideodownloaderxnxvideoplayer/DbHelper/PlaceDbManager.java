/*
 * Wraps a PlaceDbHelper connection for reading and writing the place_media table. open() must run
 * first, because it creates the helper and the writable database that every other method uses.
 * Calling them before open() dereferences a null database. Each write sets the static isChanged
 * flag, which nothing in this class resets.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class PlaceDbManager {

    /**
     * Shared by all instances; set true after every insert, update and updateType call, even when
     * no row was affected.
     */
    public static boolean isChanged;
    public Context context;
    public SQLiteDatabase database;
    public PlaceDbHelper dbHelper;

    public PlaceDbManager(Context context) {
        this.context = context;
    }

    public Cursor getMediaInfo(String path) {
        // The path is bound as an argument, so its characters are matched literally. The returned
        // cursor has zero or one row because path is UNIQUE, and the caller must close it.
        return this.database.rawQuery("select * from " + PlaceDbHelper.TABLE_NAME + " where " + PlaceDbHelper.COLUMN_MEDIA_PATH + " = ?", new String[]{path});
    }

    public void insert(int id, String title, String path, String size, String folder, String folderId, String folderPath, String area, String city, String state, String country, String date, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PlaceDbHelper.COLUMN_ID, id);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_NAME, title);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_PATH, path);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_SIZE, size);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER, folder);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_ID, folderId);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_PATH, folderPath);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_AREA, area);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_CITY, city);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_STATE, state);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_COUNTRY, country);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_DATE, date);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_TYPE, type);
        // CONFLICT_IGNORE skips the row without error when its id or path already exists. For
        // example, a second insert for the same path leaves the first row unchanged, yet isChanged
        // is still set.
        this.database.insertWithOnConflict(PlaceDbHelper.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        isChanged = true;
    }

    public PlaceDbManager open() throws SQLiteException {
        this.dbHelper = new PlaceDbHelper(this.context);
        // getWritableDatabase creates the table on first use through PlaceDbHelper.onCreate.
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public void update(String title, String path, String folder, String folderId, String folderPath, String id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_PATH, path);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER, folder);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_ID, folderId);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_PATH, folderPath);
        contentValues.put(PlaceDbHelper.COLUMN_MEDIA_NAME, title);
        // Rewrites path, folder fields and title for the row with this id; giving a path that
        // another row already has violates the UNIQUE constraint.
        this.database.update(PlaceDbHelper.TABLE_NAME, contentValues, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        isChanged = true;
    }

    // Toggles the "hidden_" prefix on the stored media type
    public void updateType(String id, String type) {
        // Any occurrence of "hidden" counts as hidden: "video" becomes "hidden_video" and
        // "hidden_video" becomes "video". "hiddenvideo" is written back unchanged because it lacks
        // "hidden_". A null type throws here.
        if (!type.contains("hidden")) {
            ContentValues contentValues = new ContentValues();
            String hiddenType = "hidden_" + type;
            Log.d("type_hidden", "updateType: " + hiddenType);
            contentValues.put(PlaceDbHelper.COLUMN_MEDIA_TYPE, hiddenType);
            this.database.update(PlaceDbHelper.TABLE_NAME, contentValues, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        } else {
            ContentValues contentValues = new ContentValues();
            String visibleType = type.replace("hidden_", "");
            Log.d("type", "updateType: " + visibleType);
            contentValues.put(PlaceDbHelper.COLUMN_MEDIA_TYPE, visibleType);
            this.database.update(PlaceDbHelper.TABLE_NAME, contentValues, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        }
        isChanged = true;
    }
}
