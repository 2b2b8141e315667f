/*
 * Keeps a nested list's scroll position across rebinds by handing the work to the nested layout
 * manager's own saved state. Subclasses only supply the nested RecyclerView.
 */
package com.bralevo.unified.recycler;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a row that holds its own list; the list's scroll position is saved with the row.
 */
public abstract class NestedRecyclerViewHolder extends BaseViewHolder {

    public NestedRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract RecyclerView getNestedRecyclerView();

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        RecyclerView recyclerView = getNestedRecyclerView();
        // With no view or no layout manager there is nothing to save, so null is returned and the
        // row starts fresh.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            return recyclerView.getLayoutManager().onSaveInstanceState();
        }
        return null;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Parcelable savedInstanceState) {
        RecyclerView recyclerView = getNestedRecyclerView();
        // A null state, for example from a row that was never saved, leaves the nested list where
        // it is.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedInstanceState);
        }
    }
}
