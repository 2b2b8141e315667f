package com.bralevo.unified.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span of each position from its section: single-line sections take the whole row.
 */
public class SectionableSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected final SectionableRecyclerAdapter adapter;
    protected final GridLayoutManager layoutManager;

    public SectionableSpanSizeLookup(SectionableRecyclerAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        Section section = adapter.getViewType(position);
        if (section.singleLine()) {
            return layoutManager.getSpanCount();
        }
        return Math.min(Math.max(section.spanSize(), 1), layoutManager.getSpanCount());
    }
}
