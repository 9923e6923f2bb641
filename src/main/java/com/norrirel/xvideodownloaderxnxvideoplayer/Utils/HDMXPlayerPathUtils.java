/*
 * Resolves a Uri to a filesystem path. A "file" Uri returns its own path. Any other Uri is queried
 * through the content resolver for the MediaStore DATA column.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class HDMXPlayerPathUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when the query has no rows. The finally block closes the cursor on
            // every path, including the one that returns the value.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
