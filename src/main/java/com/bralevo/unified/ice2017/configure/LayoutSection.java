/*
 * Adapts a list of LayoutInfo to a recycler section of LayoutView items, handing the same page
 * style, selected flag and apply listener to every row, so a whole section is either all selected
 * or all unselected.
 */
package com.bralevo.unified.ice2017.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

/**
 * Grid of layouts; in the "current" section the one layout shows as selected.
 */
public class LayoutSection extends ArraySection<LayoutInfo, LayoutSection.ViewHolder> {

    private final Style pageStyle;
    private final boolean selected;
    private final LayoutView.OnApplyListener listener;

    public LayoutSection(Context context, List<LayoutInfo> layouts, Style pageStyle, boolean selected,
                         LayoutView.OnApplyListener listener) {
        super(context, layouts);
        this.pageStyle = pageStyle;
        this.selected = selected;
        this.listener = listener;
        setSpanSize(1);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        LayoutView layoutView = LayoutView.newInstance(parent.getContext(), parent, false);
        // The listener is attached once when the view is created, so rebinding the holder to
        // another layout keeps the same callback.
        layoutView.setCallback(listener);
        return new ViewHolder(layoutView);
    }

    class ViewHolder extends ViewHolderWithData<LayoutInfo> {

        private final LayoutView layoutView;

        ViewHolder(LayoutView itemView) {
            super(itemView);
            layoutView = itemView;
        }

        @Override
        protected void bindItem(LayoutInfo item, int position) {
            // Every row uses the section-wide flag rather than comparing ids, so only the current
            // layout should go into a section built with selected true.
            layoutView.update(item, pageStyle, selected);
        }
    }
}
