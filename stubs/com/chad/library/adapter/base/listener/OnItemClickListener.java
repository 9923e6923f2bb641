// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener, not served):
// a RecyclerView touch listener that reports a tap on an item (index without the header row).
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleItemTouchListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }
}
