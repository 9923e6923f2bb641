/*
 * Static helpers that split a file name at its last dot and read the "_data" column for a content
 * URI. No call depends on another or on state left by an earlier one.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FileUtil {
    public static FileUtil fileUtil = null;
    public final static String DEF_FILEPATH = "/XhsEmoticonsKeyboard/Emoticons/";
    public boolean flag;

    /**
     * Cuts at the last dot, so "clip.part.mp4" gives "clip.part". A name without a dot, an empty
     * string or null comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length())))
                return filename.substring(0, dot);
        }
        return filename;
    }

    /**
     * Returns the text after the last dot, so "clip.mp4" gives "mp4". With no dot, a trailing dot
     * as in "clip.", empty input or null, the whole argument is returned rather than an empty
     * extension.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Queries the resolver for only the "_data" column and returns the first row's value. It
     * returns null when there is no cursor, no row, or anything thrown. The selection and its
     * arguments go to the query as given.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            final String column = "_data";
            final String[] projection = {
                    column
            };
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor == null) {
                return null;
            } else if (cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                final String column_value = cursor.getString(column_index);
                // Closed before returning the value; the no-row path closes it just below.
                cursor.close();
                return column_value;
            }
            cursor.close();
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
