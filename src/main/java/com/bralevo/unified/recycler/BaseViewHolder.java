package com.bralevo.unified.recycler;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder of a section row. A holder with state (a nested list, a pager) returns it from
 * onSaveInstanceState and gets it back in onRestoreInstanceState after each bind.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);

    @Nullable
    public Parcelable onSaveInstanceState() {
        return null;
    }

    public void onRestoreInstanceState(@Nullable Parcelable savedInstanceState) {
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
