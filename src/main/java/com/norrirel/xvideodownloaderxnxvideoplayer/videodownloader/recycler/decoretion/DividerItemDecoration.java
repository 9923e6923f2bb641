/*
 * A RecyclerView item decoration in which getItemOffsets reserves space and onDraw paints into it,
 * beneath the items. Both methods size that space from the drawable's intrinsic width and height,
 * so the painted strips match the reserved gaps.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.recycler.decoretion;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws the divider drawable (its intrinsic width and height) on the right and below each item. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, a drawable 2 px wide and 2 px high adds 2 px on each item's right and
        // bottom edges, and nothing on its left or top.
        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs one divider width past the child's right edge, so it also
            // fills the corner square below the right-hand strip.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom() + divider.getIntrinsicHeight());
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
            divider.draw(c);
        }
    }
}
