/*
 * Callbacks for a tap on a list row and on its share control, each with the clicked view and row
 * position.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_inteface;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);

    void onShareClick(View v, int position);
}
