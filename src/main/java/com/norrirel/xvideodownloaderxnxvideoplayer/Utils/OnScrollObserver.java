/*
 * Turns list scroll callbacks into single up and down events by comparing the first visible
 * position with the previous one. The control flag lets each direction fire only once before the
 * other fires.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.widget.AbsListView;

public abstract class OnScrollObserver implements AbsListView.OnScrollListener {

    public abstract void onScrollUp();
    public abstract void onScrollDown();

    public int last = 0;
    public boolean control = true;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView v, int scrollPosition, int visibleItemCount, int totalItems) {
        // Example, starting from last 0 and control true: positions 2 then 3 call onScrollDown
        // only once, and a later 1 calls onScrollUp. Moves in the same direction after that call
        // neither.
        if (scrollPosition < last && !control) {
            onScrollUp();
            control = true;
        } else if (scrollPosition > last && control) {
            onScrollDown();
            control = false;
        }
        last = scrollPosition;

    }
}
