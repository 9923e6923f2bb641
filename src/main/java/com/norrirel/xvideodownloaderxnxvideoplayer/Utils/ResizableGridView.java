/*
 * Touches reach a ScaleGestureDetector through onTouchEvent. Its listener multiplies the scale
 * factors of one pinch, and when the pinch ends it calls the pinch listener, steps the column
 * count by one and reports the new count to the column listener. setListener sets both listeners
 * together, and a pinch that ends with a changed scale before a pinch listener is set is ignored.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.GridView;

/**
 * A GridView whose pinch changes its column count: spreading two fingers shows fewer, larger
 * cells, pinching them together shows more, between MIN_COLUMNS and MAX_COLUMNS.
 */
public class ResizableGridView extends GridView {
    public static final int MIN_COLUMNS = 2;
    public static final int MAX_COLUMNS = 5;
    public ResizableGridViewListener dPinchListener;
    public ChangeColumCountListner dColumnListener;
    /**
     * Product of all scale factors in the current gesture; exactly 1 means no net change.
     */
    public float dScale;
    public final ScaleGestureDetector dScaleDetector;

    public interface ResizableGridViewListener {
        void onPinchIn();

        void onPinchOut();
    }

    public interface ChangeColumCountListner {
        void oncloumCountChange(int count);
    }

    public ResizableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Reset at each gesture start so factors from an earlier pinch don't carry over
                // into this one.
                dScale = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply: 1.2 then 1.1 give 1.32, which counts as a spread when the
                // gesture ends.
                dScale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (dScale == 1 || dPinchListener == null) {
                    return;
                }
                int columns = getNumColumns();
                // A spread removes one column (3 becomes 2, and 2 stays 2). A pinch together adds
                // one, capped at 5.
                if (dScale > 1) {
                    dPinchListener.onPinchOut();
                    columns = Math.max(MIN_COLUMNS, columns - 1);
                } else {
                    dPinchListener.onPinchIn();
                    columns = Math.min(MAX_COLUMNS, columns + 1);
                }
                setNumColumns(columns);
                dColumnListener.oncloumCountChange(columns);
            }
        });
    }

    public void setListener(ResizableGridViewListener pinchListener, ChangeColumCountListner columnListener) {
        dPinchListener = pinchListener;
        dColumnListener = columnListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dScaleDetector.onTouchEvent(ev);
        // While a pinch is in progress the event is consumed so the grid doesn't also scroll or
        // select; otherwise normal GridView handling applies.
        return dScaleDetector.isInProgress() || super.onTouchEvent(ev);
    }
}
