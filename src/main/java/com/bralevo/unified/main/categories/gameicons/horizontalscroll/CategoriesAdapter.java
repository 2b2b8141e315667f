/*
 * Supplies one category tile per CategoryRecord to a horizontal RecyclerView. onCreateViewHolder
 * builds a styled CategoryItemView sized to one column of the parent's width, and onBindViewHolder
 * fills it with the record's category and games. Each holder's click handler reports the category
 * at its current adapter position to the shared listener, if one is set.
 */
package com.bralevo.unified.main.categories.gameicons.horizontalscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.gameicons.CategoryItemView;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;

import java.util.List;

/**
 * The adapter for the categories horizontal scroll section
 */
class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    private final List<CategoryRecord> categories;
    private final int columns;
    private final Style style;
    private final OnCategoryClickListener categoryClickListener;

    public CategoriesAdapter(List<CategoryRecord> categories, int columns, Style style, OnCategoryClickListener listener) {
        this.categories = categories;
        this.columns = columns;
        this.style = style;
        this.categoryClickListener = listener;
    }

    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryItemView itemView = CategoryItemView.newInstance(parent.getContext(), parent, style);
        // Tile width is the parent's width split evenly across the columns, minus the tile's own
        // side margins, so columns must be nonzero. For example, a 1080px parent with 4 columns
        // gives 270, and 8px margins on each side leave 254. The cast needs the tile's layout
        // params to be margin params.
        int columnWidth = parent.getWidth()/columns;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
        layoutParams.width = columnWidth - layoutParams.rightMargin - layoutParams.leftMargin;
        return new CategoriesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoriesAdapter.ViewHolder holder, int position) {
        CategoryRecord categoryRecord = categories.get(position);
        holder.categoryItemView.update(categoryRecord.getCategory(), categoryRecord.getGamesToShow(), style);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final CategoryItemView categoryItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.categoryItemView = (CategoryItemView)itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time. NO_POSITION,
                    // meaning the holder is not currently tied to an item, is skipped, so
                    // categories.get is never given -1.
                    int position = getAdapterPosition();
                    if(categoryClickListener != null && position != RecyclerView.NO_POSITION) {
                        categoryClickListener.onCategoryClicked(categories.get(position).getCategory());
                    }
                }
            });
        }
    }
}
