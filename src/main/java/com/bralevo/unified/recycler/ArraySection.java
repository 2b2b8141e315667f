/*
 * Section backed by its own copy of a list. The constructor and setData copy the given items, so
 * later changes to the caller's list do not show until setData is called again. Binding hands each
 * holder the item at its position within the section.
 */
package com.bralevo.unified.recycler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Section with one row per item of a list.
 */
public abstract class ArraySection<T, VH extends ViewHolderWithData<T>> extends AbstractSection<VH> {

    private final List<T> items = new ArrayList<>();

    public ArraySection(Context context) {
        super(context);
    }

    public ArraySection(Context context, List<T> items) {
        super(context);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Replaces the items and tells the observers.
     */
    public void setData(List<T> items) {
        // Clearing first makes a null argument empty the section. Observers are told in either
        // case.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindViewHolder(VH holder, int dataSourcePosition) {
        holder.setItem(getItem(dataSourcePosition), dataSourcePosition);
    }
}
