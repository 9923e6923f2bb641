/*
 * Reads the screen width and height in pixels from the context's display metrics, and the app's
 * own version code from PackageManager.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfoUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
