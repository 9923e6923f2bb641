/*
 * Info-level logging that is off by default. Nothing is written until init sets enabled to true,
 * and init also replaces the tag used for every later message.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {
    public static String tag = "LogUtils";
    public static boolean enabled;

    public static void init(Context context, String tag, boolean enabled) {
        LogUtils.tag = tag;
        LogUtils.enabled = enabled;
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
