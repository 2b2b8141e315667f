package com.bralevo.unified.recycler;

import android.view.ViewGroup;

/**
 * Section interface - section containing some games.
 * Can notify about some events such as updating and provide it to
 * SectionableRecyclerAdapter.
 */
public interface Section<VH extends BaseViewHolder> {

    /**
     * Told when a section's item count or content changes so the adapter can recompute positions.
     */
    interface Observer {

        void onDataSetChanged();
    }

    int spanSize();

    boolean singleLine();

    VH createViewHolder(ViewGroup parent);

    /**
     * dataSourcePosition is relative to this section, starting at 0 for its first item.
     */
    void bindViewHolder(VH holder, int dataSourcePosition);

    int getItemCount();

    void registerObserver(Observer observer);

    void unRegisterObserver(Observer observer);
}
