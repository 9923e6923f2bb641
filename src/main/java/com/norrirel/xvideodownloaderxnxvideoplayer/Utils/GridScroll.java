/*
 * A list scroll listener whose two callbacks have empty bodies, so attaching it to a list produces
 * no visible effect.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.widget.AbsListView;

public class GridScroll implements AbsListView.OnScrollListener {

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
