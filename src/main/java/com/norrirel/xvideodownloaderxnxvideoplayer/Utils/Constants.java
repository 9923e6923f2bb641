/*
 * Holds app-wide shared state as public static fields. It provides fixed labels, a request code
 * and string keys, and derives storage paths from the external storage root. It also keeps mutable
 * media, album and section lists that other code fills and reads, plus display settings such as
 * visibility values and colour resource ids.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Section;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

import java.util.ArrayList;

public class Constants {
    public static final String FAVORITE = "Favorite";
    public static final String GALLERY = "Gallery";
    public static final String STATUS = "Status";
    public static final int REQUEST_CODE_CROP_IMAGE = 258;

    /**
     * These lists are public, static and non-final, so any code can replace or modify them. Their
     * contents last as long as the process does.
     */
    public static ArrayList<CustomMedia> CUSTOM_MEDIA_ARRAY_LIST = new ArrayList<>();

    /**
     * Computed once, when the class is first loaded. DATABASE_PATH is built from it at that same
     * moment, so assigning a new EXTERNAL_DIRECTORY later does not change DATABASE_PATH.
     */
    public static String EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gallery";

    public static String DATABASE_PATH = EXTERNAL_DIRECTORY + "/";

    /**
     * Each key's value equals its field name. Unlike the labels above, these fields are not final.
     */
    public static String INT_imgPath = "INT_imgPath";

    public static String INT_position = "INT_position";

    public static String INT_mediaID = "INT_mediaID";

    public static String INT_albumName = "INT_albumName";

    public static String INT_bucketId = "INT_bucketId";

    public static ArrayList<CustomMedia> MOMENT_LIST = new ArrayList<>();


    public static ArrayList<CustomMedia> PHOTO_ARRAY_LIST = new ArrayList<>();

    public static ArrayList<CustomMedia> PHOTO_LIST = new ArrayList<>();

    public static ArrayList<CustomMediaPrivate> PRIVATE_IMAGE_LIST = new ArrayList<>();

    //For recent album
    public static ArrayList<CustomMedia> RECENT_IMAGES = new ArrayList<>();

    public static ArrayList<CustomMedia> RECENT_MEDIA_ARRAY_LIST = new ArrayList<>();

    public static ArrayList<CustomMedia> VIDEO_ALBUM_LIST = new ArrayList<>();
    public static ArrayList<CustomMedia> VIDEO_LIST = new ArrayList<>();

    public static ArrayList<Album> VideoList = new ArrayList<>();
    /**
     * Starts at 0 and is not reset anywhere in this class.
     */
    public static int adClick = 0;

    public static final int dBitmapSize = 900;
    public static Bitmap dCropBitmap = null;
    public static boolean dFlagForFavorite = false;
    /**
     * Holds the View visibility constants GONE and VISIBLE, so it can be passed straight to
     * setVisibility.
     */
    public static int dGoneLayout = View.GONE;
    /**
     * These are colour resource ids, not colour values, so they must be resolved through the app's
     * resources before use.
     */
    public static int dNormalColor = R.color.Button_Normal_Color;
    public static int dSelectedColor = R.color.blue;
    public static int dVisibleLayout = View.VISIBLE;
    public static ArrayList<Album> albumListNew = new ArrayList<>();
    public static ArrayList<Section> superRecentSectionList = new ArrayList<>();
    public static ArrayList<Section> sectionList = new ArrayList<>();


}
