/*
 * Error-level logging under the tag "Trace". A null message is logged as the text "null".
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.utilities;

import android.util.Log;

public class Trace {
  public static final String TAG = "Trace";

  public static void e(String msg) {
    Log.e(TAG, String.valueOf(msg));
  }
}
