// Stand-in for the device's media provider (authority "media", what MediaStore reads), which Robolectric lacks.
// Its rows are the image and video files found under external storage at each call: the Files, Images and Video
// tables of "external" answer _id, _data, media_type (1 image, 3 video), datetaken (ms), date_modified (s), bucket_id
// and bucket_display_name, with any selection and order. A file keeps its _id while it stays at its path. Deleting a
// row forgets that _id and leaves the file alone, so a file still there comes back under a new _id, as after a rescan.
// Inserting (as MediaStore.Images.Media.insertImage does) makes an empty file named by the display name in Pictures,
// whose uri can then be opened for writing.
// Registered by the tests and the start with Robolectric.setupContentProvider(MediaProvider.class, "media").
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {
    private static final Pattern IMAGE = Pattern.compile("(?i).+\\.(jpe?g|png|gif|webp|bmp)");
    private static final Pattern VIDEO = Pattern.compile("(?i).+\\.(mp4|mkv|3gp|webm|avi|mov|wmv)");
    private final Map<String, Integer> ids = new HashMap<>();
    private int lastId;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, datetaken INTEGER,"
                + " date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            int type = IMAGE.matcher(file.getName()).matches() ? 1 : VIDEO.matcher(file.getName()).matches() ? 3 : 0;
            if (file.isDirectory()) {
                scan(file);
            } else if (type != 0) {
                String path = file.getAbsolutePath();
                if (!ids.containsKey(path)) {
                    ids.put(path, ++lastId);
                }
                ContentValues row = new ContentValues();
                row.put("_id", ids.get(path));
                row.put("_data", path);
                row.put("media_type", type);
                row.put("datetaken", file.lastModified());
                row.put("date_modified", file.lastModified() / 1000);
                row.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
                row.put("bucket_display_name", dir.getName());
                db.insert("files", null, row);
            }
        }
    }

    // Refills the table from the disk and returns the rows the uri and selection pick.
    private Cursor rows(Uri uri, String[] projection, String selection, String[] args, String order) {
        db.delete("files", null, null);
        scan(Environment.getExternalStorageDirectory());
        String table = uri.getPathSegments().get(1);
        String where = table.equals("images") ? "media_type=1" : table.equals("video") ? "media_type=3" : null;
        if (selection != null) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        Cursor cursor = db.query("files", projection, where, args, null, null, order);
        cursor.getCount();
        return cursor;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return rows(uri, projection, selection, args, order);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        Cursor cursor = rows(uri, new String[]{"_data"}, selection, args, null);
        int count = cursor.getCount();
        while (cursor.moveToNext()) {
            ids.remove(cursor.getString(0));
        }
        cursor.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg");
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ids.put(file.getAbsolutePath(), ++lastId);
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Map.Entry<String, Integer> entry : ids.entrySet()) {
            if (entry.getValue() == ContentUris.parseId(uri)) {
                return ParcelFileDescriptor.open(new File(entry.getKey()), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
