/*
 * Adds a category's own tile as a one-item section of the sectioned list. The holder installs its
 * click listener once, in its constructor, and each bind draws the section's category with its
 * style; a tap reports that category to the listener.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.AbstractSection;
import com.bralevo.unified.recycler.BaseViewHolder;

/**
 * The category's own tile, first in the row of its games; tapping it opens the category.
 */
public class CategorySection extends AbstractSection<CategorySection.ViewHolder> {

    private final Category category;
    private final Style style;
    private final OnCategoryClickListener listener;

    public CategorySection(Context context, Category category, Style style, OnCategoryClickListener listener) {
        super(context);
        this.category = category;
        this.style = style;
        this.listener = listener;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(CategoryItemView.newInstance(parent.getContext(), parent));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int dataSourcePosition) {
        // The position is passed on, but the holder's bind ignores it because there is only one
        // item.
        holder.bind(dataSourcePosition);
    }

    @Override
    public int getItemCount() {
        // Always exactly one tile, whatever the category holds.
        return 1;
    }

    /**
     * An inner class, so the holder uses the category, style and listener of the section that
     * created it.
     */
    class ViewHolder extends BaseViewHolder {

        private final CategoryItemView categoryItemView;

        ViewHolder(CategoryItemView itemView) {
            super(itemView);
            categoryItemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when the section was built without a listener.
                    if (listener != null) {
                        listener.onCategoryClicked(category);
                    }
                }
            });
        }

        @Override
        public void bind(int position) {
            categoryItemView.update(category, style);
        }
    }
}
