package com.bralevo.unified.recycler;

import android.view.View;

/**
 * While enabled, lays items out hidden so an item animator can reveal them.
 */
public class InvisibleItemLayouter extends ItemLayouter<Object> {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void layoutItem(Section viewType, View itemView, int absolutePosition, int sectionPosition) {
        if (enabled) {
            itemView.setVisibility(View.INVISIBLE);
        }
    }
}
