/*
 * draw paints the thumb over the list, placing it by the ratio of scroll offset to scrollable
 * range. A down on the thumb area is intercepted and sets dragging. Until the finger lifts or the
 * gesture is cancelled, onTouchEvent then maps the finger's height to an adapter position.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;

/**
 * A RecyclerView with a thumb on its right edge that shows the scroll position; dragging the
 * thumb jumps through the list.
 */
public class FastScrollRecyclerView extends RecyclerView {
    public final Paint thumbPaint = new Paint();
    public final int thumbWidth;
    public final int thumbHeight;
    public boolean dragging;

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = (int) (8 * density);
        thumbHeight = (int) (48 * density);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * How far the content can scroll; zero or less when everything fits. The callers check it is
     * above zero before drawing or grabbing the thumb, which also keeps thumbTop from dividing by
     * zero.
     */
    private int scrollRange() {
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }

    private float thumbTop() {
        // Example: height 1000, thumb 96, offset 250 and range 500 put the thumb's top at 904 ×
        // 0.5 = 452.
        return (getHeight() - thumbHeight) * computeVerticalScrollOffset() / (float) scrollRange();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (scrollRange() > 0) {
            float top = thumbTop();
            canvas.drawRect(getWidth() - thumbWidth, top, getWidth(), top + thumbHeight, thumbPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The grab strip is three thumb widths wide, wider than the drawn thumb, but vertically it
        // covers only the thumb.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrollRange() > 0 && e.getX() >= getWidth() - 3 * thumbWidth
                && e.getY() >= thumbTop() && e.getY() <= thumbTop() + thumbHeight) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        } else if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            // Clamped to 0..1 so dragging above or below the view still maps to the first or last
            // item. For example, y 500 in a height of 1000 with 41 items scrolls to position 20.
            float fraction = Math.max(0, Math.min(1, e.getY() / getHeight()));
            scrollToPosition((int) (fraction * (getAdapter().getItemCount() - 1)));
            invalidate();
        }
        return true;
    }
}
