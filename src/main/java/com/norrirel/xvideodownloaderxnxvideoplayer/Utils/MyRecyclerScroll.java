/*
 * Tracks vertical RecyclerView scrolling and calls hide() or show() once the distance moved in the
 * current direction passes MINIMUM. Both methods are empty here, so any visible effect comes from
 * overriding them.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerScroll extends RecyclerView.OnScrollListener {
        // Scroll distance after which the view is hidden or shown again.
        public static final float MINIMUM = 25;

        public boolean isVisible = true;
        public int scrollDist = 0;

        public void hide() {

        }

        public void show() {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
            super.onScrolled(recyclerView, dX, dY);

            // The threshold is checked before this event's dY is added. So with three scrolls of
            // 10 while visible, the third one brings scrollDist to 30, and hide() only runs on the
            // next callback.
            if (isVisible && scrollDist > MINIMUM) {
                hide();
                scrollDist = 0;
                isVisible = false;
            } else if (!isVisible && scrollDist < -MINIMUM) {
                show();
                scrollDist = 0;
                isVisible = true;
            }

            // Only movement in the hiding direction while visible, or the showing direction while
            // hidden, is added. Movement the other way leaves the total unchanged.
            if ((isVisible && dY > 0) || (!isVisible && dY < 0)) {
                scrollDist += dY;
            }

        }

}
