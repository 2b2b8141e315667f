package com.bralevo.unified.recycler;

import android.content.Context;

/**
 * Section of exactly one row spanning the full width.
 */
public abstract class SingleRowSection<VH extends BaseViewHolder> extends AbstractSection<VH> {

    public SingleRowSection(Context context) {
        super(context);
    }

    @Override
    public boolean singleLine() {
        return true;
    }

    @Override
    public void bindViewHolder(VH holder, int dataSourcePosition) {
        holder.bind(dataSourcePosition);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
