/*
 * Puts the categories table into the sectioned main list as one row. The holder's table view gets
 * the click listener once, when it is created. Each bind then passes the section's category list
 * and menu style, so a holder reused by this section shows the current data.
 */
package com.bralevo.unified.main.categories.table;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

import java.util.List;

/**
 * Main screen row with the categories as a paged table of buttons.
 */
public class CategoriesTableSection extends SingleRowSection<CategoriesTableSection.ViewHolder> {

    private final List<Category> categories;
    private final OnCategoryClickListener listener;
    private final Style categoriesMenuStyle;

    public CategoriesTableSection(Context context, List<Category> categories, OnCategoryClickListener listener, Style categoriesMenuStyle) {
        super(context);
        this.categories = categories;
        this.listener = listener;
        this.categoriesMenuStyle = categoriesMenuStyle;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        CategoriesTableView tableView = CategoriesTableView.newInstance(parent.getContext(), parent);
        // The listener is final for the section, so it is set only once per created view, not on
        // every bind.
        tableView.setOnCategoryClickListener(listener);
        return new ViewHolder(tableView);
    }

    /**
     * An inner class, so bind reads the categories and style of the section that created this
     * holder.
     */
    class ViewHolder extends BaseViewHolder {

        private final CategoriesTableView tableView;

        ViewHolder(CategoriesTableView itemView) {
            super(itemView);
            tableView = itemView;
        }

        @Override
        public void bind(int position) {
            // The position is ignored because the section has a single row; the whole list is
            // handed over each time.
            tableView.updateFrom(categories, categoriesMenuStyle);
        }
    }
}
