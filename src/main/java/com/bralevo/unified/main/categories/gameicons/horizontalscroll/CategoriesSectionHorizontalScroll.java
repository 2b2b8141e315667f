/*
 * Presents a list of CategoryRecord as one row of a sectioned list, and that row holds a nested
 * horizontal RecyclerView. createViewHolder inflates the row, whose root must be a RecyclerView,
 * and the ViewHolder sets a horizontal layout manager and optionally a fixed height.
 * bindViewHolder then hands the whole list to the holder, which wraps it in a new
 * CategoriesAdapter using the section's column count, tile style and click listener.
 */
package com.bralevo.unified.main.categories.gameicons.horizontalscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.recycler.NestedRecyclerViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

import java.util.List;

/**
 * The horizontal scroll categories section
 */
public class CategoriesSectionHorizontalScroll extends SingleRowSection<CategoriesSectionHorizontalScroll.ViewHolder> {

    public class ViewHolder extends NestedRecyclerViewHolder {

        private final RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.recyclerView = (RecyclerView)itemView;
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // With the height-without-title flag the list gets a fixed height from resources;
            // otherwise it keeps the height from the inflated layout.
            if (sectionStyle.getProperties().isHeightWithoutTitle()) {
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                int staticHeight = recyclerView.getResources()
                        .getDimensionPixelSize(R.dimen.opened_category_horizontal_scroll_without_title_height);
                lp.height = staticHeight;
            }
        }

        @Override
        public void bind(int position) {
            // Do nothing
        }

        @Override
        protected RecyclerView getNestedRecyclerView() {
            return recyclerView;
        }

        /**
         * A fresh adapter is built on every bind and reads the listener at that moment. A listener
         * set after binding therefore only reaches the tiles once the row is bound again.
         */
        public void bind(List<CategoryRecord> categories){
            CategoriesAdapter adapter = new CategoriesAdapter(categories, columns, itemStyle, categoryClickListener);
            recyclerView.swapAdapter(adapter, false);
        }

    }

    private final List<CategoryRecord> categories;
    private final int columns;
    private final Style sectionStyle;
    private final Style itemStyle;
    private OnCategoryClickListener categoryClickListener;

    public CategoriesSectionHorizontalScroll(Context context, List<CategoryRecord> categories, int columns, Style sectionStyle) {
        super(context);
        this.categories = categories;
        this.columns = columns;
        this.sectionStyle = sectionStyle;
        // The tile style is looked up once, under the "category_tile" key, and shared by every
        // adapter this section creates.
        this.itemStyle = sectionStyle.getContentStyle("category_tile");
    }

    public void setCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories_section_horizontal_scroll_game_icons,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        // The position is ignored because the section has a single row, which is always given the
        // full category list.
        viewHolder.bind(categories);
    }
}
