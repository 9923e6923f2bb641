// Small replacement for the DotProgressBar library (com.github.silvestrpredko.dotprogressbar, not served):
// a row of dots in which a larger, brighter dot runs from left to right while the view is shown.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Always draws five dots in two fixed colors, stepping every 200 ms, and ignores any XML
 * attributes, while the library lets the dot count, colors and animation time be set.
 */
public class DotProgressBar extends View {
    private static final int DOTS = 5;
    private static final long STEP_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = Color.parseColor("#FF8A80");
    private int endColor = Color.parseColor("#D50000");

    public DotProgressBar(Context context) {
        super(context);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (120 * d), widthMeasureSpec),
                resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float slot = w / (float) DOTS;
        float radius = Math.min(slot, h) / 2f;
        float cy = getPaddingTop() + h / 2f;
        int active = (int) ((SystemClock.uptimeMillis() / STEP_MS) % DOTS);
        for (int i = 0; i < DOTS; i++) {
            boolean on = i == active;
            paint.setColor(on ? endColor : startColor);
            canvas.drawCircle(getPaddingLeft() + slot * (i + 0.5f), cy, on ? radius * 0.8f : radius * 0.5f, paint);
        }
        if (isShown()) postInvalidateDelayed(STEP_MS);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) invalidate();
    }
}
