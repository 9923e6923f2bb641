/*
 * Returns the platform status bar height in pixels, or 0 when getIdentifier finds no such
 * resource.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.content.res.Resources;

public class Measure {

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
