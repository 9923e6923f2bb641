package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Sectioned twin of Adapter_Selectable: each section is a header row followed by its items. Item
 * rows are bound with their section, their index in it and their index over all sections
 * without headers.
 */
public abstract class Adapter_Selectable_Gallery_MomentRecycler<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public abstract int getSelectedItemCount();

    public abstract List<Integer> getSelectedItems();

    // {section, position in the section or -1 for its header, position over all sections}
    private int[] locate(int position) {
        int absolute = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCount(section);
            if (position <= count) {
                return new int[]{section, position - 1, absolute + position - 1};
            }
            position -= count + 1;
            absolute += count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCount(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0]);
        } else {
            onBindViewHolder(holder, at[0], at[1], at[2]);
        }
    }
}
