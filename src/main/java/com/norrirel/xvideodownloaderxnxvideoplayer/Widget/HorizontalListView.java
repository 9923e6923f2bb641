/*
 * Rebuilds every child on each layout pass. onLayout removes the old children, then asks the
 * adapter for a new view per position with no convertView and sizes each as a square whose side is
 * the view's height. The data set observer requests a new layout whenever the adapter reports a
 * change. Selection is not supported: getSelectedView returns null and setSelection does nothing.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its items out left to right as squares of its own height, as many as
 * fit.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter dAdapter;
    public final DataSetObserver dObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return dAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (dAdapter != null) {
            dAdapter.unregisterDataSetObserver(dObserver);
        }
        dAdapter = adapter;
        // Once registered, the adapter's change notifications reach requestLayout through
        // dObserver; the previous adapter is unregistered first so its notifications no longer do.
        adapter.registerDataSetObserver(dObserver);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        int size = bottom - top;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Stops at the adapter's end or once x reaches the view's width. For example, height 100
        // and width 350 place items at x 0, 100, 200 and 300, with the last one partly clipped.
        for (int i = 0, x = 0; dAdapter != null && i < dAdapter.getCount() && x < right - left; i++, x += size) {
            View child = dAdapter.getView(i, null, this);
            addViewInLayout(child, -1, new LayoutParams(size, size), true);
            child.measure(spec, spec);
            child.layout(x, 0, x + size, size);
        }
    }
}
