/*
 * Base RecyclerView adapter that tracks selected positions in a SparseBooleanArray that only ever
 * holds true entries, so its size is the selection count. Subclasses can query isSelected while
 * binding. Toggling and clearing notify only the affected positions.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter_Selectable<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final String TAG = "superSelectableAdapter";
    public SparseBooleanArray selectedItems;

    public Adapter_Selectable() {
        selectedItems = new SparseBooleanArray();
    }

    public boolean isSelected(int position) {
        // Builds the full selected list on each call, so the cost grows with the number of
        // selected items.
        return getSelectedItems().contains(position);
    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so the first toggle selects it and the second toggle
        // removes it again.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // The snapshot is taken before clearing so the previously selected rows can still be
        // notified.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        // Keys come out in ascending order because SparseBooleanArray keeps its keys sorted.
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
