package com.bralevo.unified.recycler;

import android.view.View;

/**
 * Holder of one item of an ArraySection; the section hands it the item through bindItem.
 */
public abstract class ViewHolderWithData<T> extends BaseViewHolder {

    /**
     * The item last bound to this holder.
     */
    protected T item;

    public ViewHolderWithData(View itemView) {
        super(itemView);
    }

    /**
     * Binding goes through bindItem with the section's item.
     */
    @Override
    public void bind(int position) {
    }

    void setItem(T item, int position) {
        this.item = item;
        bindItem(item, position);
    }

    protected abstract void bindItem(T item, int position);
}
