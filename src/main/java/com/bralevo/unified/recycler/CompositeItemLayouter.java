/*
 * Forwards every layoutItem call to each added layouter in turn, so a later layouter can override
 * view settings made by an earlier one. An empty composite does nothing.
 */
package com.bralevo.unified.recycler;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several layouters on each item, in the order they were added.
 */
public class CompositeItemLayouter extends ItemLayouter<Object> {

    private final List<ItemLayouter> layouters = new ArrayList<>();

    public void add(ItemLayouter layouter) {
        layouters.add(layouter);
    }

    @Override
    public void layoutItem(Section viewType, View itemView, int absolutePosition, int sectionPosition) {
        for (ItemLayouter layouter : layouters) {
            layouter.layoutItem(viewType, itemView, absolutePosition, sectionPosition);
        }
    }
}
