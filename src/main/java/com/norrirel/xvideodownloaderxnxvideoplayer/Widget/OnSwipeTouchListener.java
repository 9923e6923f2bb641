/*
 * Wraps a GestureDetector and forwards every touch event from onTouch to it. Subclasses override
 * onClick, onSwipeLeft and onSwipeRight, which do nothing by default, to react to taps and
 * horizontal flings.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap into onClick and a horizontal fling into onSwipeLeft or onSwipeRight.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    public static final int SWIPE_DISTANCE = 100;
    public static final int SWIPE_VELOCITY = 100;
    public final GestureDetector dGestureDetector;

    public OnSwipeTouchListener(Context context) {
        dGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep following the gesture so it can
                // later report a tap or a fling.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The starting event can be null, and then no swipe is reported.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A swipe must be more horizontal than vertical and pass both thresholds, in
                // pixels and pixels per second. For example, dx -150, dy 40 and velocityX -800
                // call onSwipeLeft.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return dGestureDetector.onTouchEvent(event);
    }

    public void onClick() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
