/*
 * Binds a category header row: the localized category name and a "more" control that reports the
 * bound category to the listener. The category must be supplied through the two-argument bind; the
 * one-argument bind does nothing.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.view.View;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.BaseViewHolder;

/**
 * Header row of a category: its name and a "more" button that opens the whole category.
 */
public class CategoryHeaderViewHolder extends BaseViewHolder {

    private final TextView title;
    private final OnCategoryClickListener listener;
    private Category category;

    public CategoryHeaderViewHolder(View itemView, OnCategoryClickListener listener) {
        super(itemView);
        this.listener = listener;
        title = (TextView) itemView.findViewById(R.id.categoryTitle);
        View more = itemView.findViewById(R.id.more);
        // The label is set only when the "more" view is a TextView; any other view type keeps what
        // the layout gives it.
        if (more instanceof TextView) {
            ((TextView) more).setText(I18N.get("LOBBY_CATEGORY_BUTTON_MORE"));
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read when the tap happens, so a tap before the first bind does
                // nothing and a rebind redirects later taps.
                if (CategoryHeaderViewHolder.this.listener != null && category != null) {
                    CategoryHeaderViewHolder.this.listener.onCategoryClicked(category);
                }
            }
        });
    }

    public void bind(Category category, int position) {
        this.category = category;
        // The category name is used as a localization key, not shown as is.
        title.setText(I18N.get(category.getName()));
    }

    @Override
    public void bind(int position) {
    }
}
