/*
 * Static helpers that read and write app settings in several SharedPreferences files: sort orders
 * in "Sort", generic strings, view types and pinch hints in the file named by dMyPref, a loop
 * counter in "LoopCount", an integer in "adsDelay", a path list in "RecentPref" and a timestamp in
 * "Recent". Each getter opens its file on every call and returns a fixed default when the key is
 * absent, so no setup or call order is required. Setters write with commit, except setRecentTime,
 * which uses apply. The recent time is kept as text through the shared sdf formatter, and the path
 * list is spread over one count key plus one key per index.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SharedPref {

    /**
     * Preferences file name shared by the generic string getter and setter, the view type methods
     * and the pinch hint methods.
     */
    public static final String dMyPref = "com.Photo_Editing_Trend.magic_touch_effect.letest";
    public static final String dPinLock = "PinLock";
    public static final String dSecurityQue = "SecurityQue";
    public static final String dSecurityAns = "SecurityAns";
    public static final String dSlideTimeDelay = "SlideTimeDelay";
    public static final String dGridColumn = "GridColumn";
    public static final String dVibrate = "Vibrate";
    public static final String dOneTime = "OneTime";

    /**
     * Sort order tokens are plain strings; the setters store whatever string they receive, and the
     * getters return it unchanged.
     */
    public static String NAME_ASC = "Name_ASC";
    public static String NAME_DESC = "Name_DESC";

    public static String DATE_ASC = "Date_ASC";
    public static String DATE_DESC = "Date_DESC";


    public static String SIZE_ASC = "Size_ASC";
    public static String SIZE_DESC = "Size_DESC";

    /**
     * Second-precision pattern with no zone, so values use the device default zone, and a Date
     * written then read back loses its milliseconds: 10:15:30.750 comes back as 10:15:30.000.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Each of the four sort getters falls back to SIZE_DESC when its own key has never been
     * written.
     */
    public static String getAlbumListSort(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        String sortname = prefs.getString("albumListSort", SIZE_DESC);
        return sortname;
    }

    public static void setAlbumListSort(Context context, String albumSort) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("albumListSort", albumSort);
        // commit blocks until the value reaches disk; its boolean result is ignored.
        e.commit();
    }

    /**
     * Same "Sort" file as getAlbumListSort but a different key, so the two orders are stored
     * independently.
     */
    public static String getVideoAlbumListSort(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        String sortname = prefs.getString("videoalbumListSort", SIZE_DESC);
        return sortname;
    }

    public static void setVideoAlbumListSort(Context context, String albumSort) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("videoalbumListSort", albumSort);
        e.commit();
    }

    /**
     * Uses the key "albumSort", distinct from "albumListSort" and "videoAlbumSort".
     */
    public static String getSort(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        String sortname = prefs.getString("albumSort", SIZE_DESC);
        return sortname;
    }

    public static void setSort(Context context, String albumSort) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("albumSort", albumSort);
        e.commit();
    }

    public static String getVideoAlbumSort(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        String sortname = prefs.getString("videoAlbumSort", SIZE_DESC);
        return sortname;
    }

    public static void setVideoAlbumSort(Context context, String videoAlbumSort) {
        SharedPreferences prefs = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("videoAlbumSort", videoAlbumSort);
        e.commit();
    }

    /**
     * Returns the string "0", not null, when the key was never set.
     */
    public static String getSharedPrefData(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        String name = prefs.getString(key, "0");
        return name;
    }

    public static void setSharedPrefData(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * Returns 0 until setLoopCount has stored a value.
     */
    public static int getLoopCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoopCount", Context.MODE_PRIVATE);
        int loop = prefs.getInt("loop", 0);
        return loop;
    }

    public static void setLoopCount(Context context, int loop) {
        SharedPreferences prefs = context.getSharedPreferences("LoopCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("loop", loop);
        editor.commit();
    }

    /**
     * Rebuilds the list from Name+"size" and keys Name+0 to Name+(size-1); for Name "recent" with
     * size 2 it reads "recent0" and "recent1". An unset size gives an empty list, and a missing
     * entry comes back as an empty string.
     */
    public static ArrayList<String> getSharedPreferenceStringList(Context context, String Name) {
        ArrayList<String> urls = new ArrayList<String>();
        int size = context.getSharedPreferences("RecentPref", Context.MODE_PRIVATE).getInt(Name+"size", 0);
        for(int i = 0; i < size; i++)
        {
            urls.add(context.getSharedPreferences("RecentPref", Context.MODE_PRIVATE)
                    .getString(Name + i, ""));
        }
        return urls;
    }

    /**
     * Only each item's media path is stored, so reading back yields path strings, not CustomMedia
     * objects. The count is committed first, then each entry with its own commit; a shorter list
     * leaves older higher-index keys in the file, but the stored size keeps them from being read.
     */
    public static void setSharedPreferenceStringList(Context context, String Name, ArrayList<CustomMedia> modelArrayList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("RecentPref",
                Context.MODE_PRIVATE).edit();
        editor.putInt(Name + "size", modelArrayList.size());
        editor.commit();
        for(int i=0;i<modelArrayList.size();i++)
        {
            editor = context.getSharedPreferences("RecentPref",
                    Context.MODE_PRIVATE).edit();
            editor.putString(Name + i, modelArrayList.get(i).getMediaPath());
            editor.commit();
        }
    }

    /**
     * Returns 1 when nothing is stored; the int is boxed, so the result is never null.
     */
    public static Integer getAds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adsDelay", Context.MODE_PRIVATE);
        Integer ads = prefs.getInt("ads", 1);
        return ads;
    }

    public static void setAds(Context context, Integer ads) {
        SharedPreferences prefs = context.getSharedPreferences("adsDelay", Context.MODE_PRIVATE);
        prefs.edit().putInt("ads", ads).commit();
    }


    /**
     * Defaults to "grid"; the video variant defaults to "gridVideo" under its own key in the same
     * file.
     */
    public static String getViewtype(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        String viewType = prefs.getString("viewType", "grid");
        return viewType;
    }

    public static void setViewtype(Context context, String viewType) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("viewType", viewType);
        e.commit();
    }

    public static String getViewtypeVideo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        String viewType = prefs.getString("viewTypeVideo", "gridVideo");
        return viewType;
    }

    public static void setViewtypeVideo(Context context, String viewType) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("viewTypeVideo", viewType);
        e.commit();
    }



    /**
     * When "mydate" is unset, the current time is formatted and parsed back, giving now truncated
     * to whole seconds. A stored string that does not match the pattern makes parse throw, and the
     * method then returns null.
     */
    public static Date getRecentTime(Context context) {
        Date result = null;
        SharedPreferences prefs = context.getSharedPreferences("Recent", Context.MODE_PRIVATE);
        try {
            result = sdf.parse(prefs.getString("mydate", sdf.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setRecentTime(Context context, Date date) {
        String dateString = sdf.format(date);
        SharedPreferences prefs = context.getSharedPreferences("Recent", Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putString("mydate", dateString).apply();
    }


    /**
     * Defaults to 0; the video variant keeps a separate counter under "pinchHintVideo" in the same
     * file.
     */
    public static int getPinchHint(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        int pinchHint = prefs.getInt("pinchHint", 0);
        return pinchHint;
    }

    public static void setPinchHint(Context context, int pinchHint) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("pinchHint", pinchHint);
        e.commit();
    }

    public static int getPinchHintVideo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        int pinchHint = prefs.getInt("pinchHintVideo", 0);
        return pinchHint;
    }

    public static void setPinchHintVideo(Context context, int pinchHint) {
        SharedPreferences prefs = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("pinchHintVideo", pinchHint);
        e.commit();
    }
}
