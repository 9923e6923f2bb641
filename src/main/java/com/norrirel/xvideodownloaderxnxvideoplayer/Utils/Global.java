/*
 * Shared static state: a favourites list, a timestamp key and two update flags. It also holds a
 * storage path under a different subfolder than the one in Constants. DATABASE_PATH is fixed when
 * the class loads.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.os.Environment;

import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;

import java.util.ArrayList;

public class Global {

    public static ArrayList<CustomMedia> FAVOURITE_LIST = new ArrayList<>();
    public static String EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoGallery";
    public static String TIMESTAMP = "INT_Timestamp";

    public static String DATABASE_PATH = EXTERNAL_DIRECTORY + "/";

    public static boolean isUpdateAlbum = false;
    public static boolean isUpdateAlbumList = false;


}
