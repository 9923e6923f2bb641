/*
 * Base RecyclerView adapter that reshapes its current models list into a new one in place, issuing
 * fine-grained notify calls so RecyclerView can animate each change. It runs three passes in a
 * fixed order: removals, then additions, then moves. Models are matched with equals through
 * contains and indexOf, so equal models count as the same item.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class Adapter_AnimatedRecycler<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Stores the caller's list itself, so every edit below is visible to anyone else holding that
     * list.
     */
    public List<T> models;

    public Adapter_AnimatedRecycler(@NonNull List<T> models) {
        this.models = models;
    }

    private T removeItem(int position) {
        final T model = models.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, T model) {
        models.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final T model = models.remove(fromPosition);
        models.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void applyAndAnimateRemovals(@NonNull List<T> newModels) {
        // Runs backwards so a removal does not shift the indices still to be checked.
        for (int i = models.size() - 1; i >= 0; i--) {
            final T model = models.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(@NonNull List<T> newModels) {
        // Inserting at i stays in range because, by step i, every earlier new model is already
        // present. Models [A,C] with new [A,B,C] gets B inserted at 1.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final T model = newModels.get(i);
            if (!models.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(@NonNull List<T> newModels) {
        // Each target model found at another index is moved to its target position. Models [B,A]
        // with new [A,B]: at toPosition 1, B moves from 0 to 1, giving [A,B], and A then needs no
        // move.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final T model = newModels.get(toPosition);
            final int fromPosition = models.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Expects the models list to have been set before, and changes it to equal newModels by the
     * end of the three passes.
     */
    public void setModels(@NonNull List<T> newModels) {
        applyAndAnimateRemovals(newModels);
        applyAndAnimateAdditions(newModels);
        applyAndAnimateMovedItems(newModels);
    }
}
