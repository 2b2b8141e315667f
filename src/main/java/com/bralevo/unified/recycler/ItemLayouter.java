package com.bralevo.unified.recycler;

import android.view.View;

/**
 * Sets up the layout of each item view as it is bound, e.g. its spans in the layout manager.
 */
public abstract class ItemLayouter<LM> {

    protected final LM layoutManager;

    public ItemLayouter() {
        this(null);
    }

    public ItemLayouter(LM layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void layoutItem(Section viewType, View itemView, int absolutePosition, int sectionPosition);
}
