/*
 * FrameLayout that reports its width as its height too, so it lays out as a square sized by the
 * width it is given.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so children get measured; the size it set is then replaced with the
        // width spec for both dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set a square layout.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed on as the new height as well.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
