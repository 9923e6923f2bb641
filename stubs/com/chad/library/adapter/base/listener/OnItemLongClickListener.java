// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener, not served):
// a RecyclerView touch listener that reports a long press on an item (index without the header row).
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemLongClickListener extends SimpleItemTouchListener {
    public abstract void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onLong(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemLongClick(adapter, view, position);
    }
}
