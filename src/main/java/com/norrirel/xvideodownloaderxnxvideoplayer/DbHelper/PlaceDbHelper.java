/*
 * Creates and opens g_place.db, which holds one table of media rows. Each row has place fields
 * (area, city, state, country) alongside title, path, size, folder, date and type, all TEXT except
 * the autoincrement id. PlaceDbManager builds one of these in open() and does its reads and writes
 * through it.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class PlaceDbHelper extends SQLiteOpenHelper {
    /**
     * Each constructor call sets this from the package name; it stays null until a PlaceDbHelper
     * has been created.
     */
    public static String DB_FULL_PATH;
    public static String DB_NAME = "g_place.db";
    public static int DB_VERSION = 1;
    public static String TABLE_NAME = "place_media";
    public static String COLUMN_ID = "id";
    public static String COLUMN_MEDIA_NAME = "title";
    public static String COLUMN_MEDIA_PATH = "path";
    public static String COLUMN_MEDIA_SIZE = "size";
    public static String COLUMN_MEDIA_FOLDER = "folder";
    public static String COLUMN_MEDIA_FOLDER_ID = "folder_id";
    public static String COLUMN_MEDIA_FOLDER_PATH = "folder_path";
    public static String COLUMN_MEDIA_AREA = "area";
    public static String COLUMN_MEDIA_CITY = "city";
    public static String COLUMN_MEDIA_STATE = "state";
    public static String COLUMN_MEDIA_COUNTRY = "country";
    public static String COLUMN_MEDIA_DATE = "date";
    public static String COLUMN_MEDIA_TYPE = "type";
    public Context context;

    public PlaceDbHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        // context must be non-null despite the annotation, because getPackageName is called on it
        // here.
        DB_FULL_PATH = "/data/data/" + this.context.getPackageName() + "/databases/" + DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    // path is UNIQUE, so storing a path twice is refused; PlaceDbManager.insert ignores such
    // conflicts.
    db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_MEDIA_NAME + " TEXT,"
            + COLUMN_MEDIA_PATH + " TEXT UNIQUE,"
            + COLUMN_MEDIA_SIZE + " TEXT,"
            + COLUMN_MEDIA_FOLDER + " TEXT,"
            + COLUMN_MEDIA_FOLDER_ID + " TEXT,"
            + COLUMN_MEDIA_FOLDER_PATH + " TEXT,"
            + COLUMN_MEDIA_AREA + " TEXT,"
            + COLUMN_MEDIA_CITY + " TEXT,"
            + COLUMN_MEDIA_STATE + " TEXT,"
            + COLUMN_MEDIA_COUNTRY + " TEXT,"
            + COLUMN_MEDIA_DATE + " TEXT,"
            + COLUMN_MEDIA_TYPE + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, discarding all stored place
        // rows.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
