/*
 * Lobby section with a single row holding a horizontal RecyclerView of categories; the style id
 * chooses the outer layout here and the item look in CategoriesAdapter. bindViewHolder hands the
 * whole category list to the holder, which builds a fresh CategoriesAdapter over it and swaps it
 * into the inner list. As an inner class, the holder reads the section's style and listener
 * directly.
 */
package com.bralevo.unified.main.categories.badges.vertical;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.NestedRecyclerViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class CategoriesSectionBadgesVertical extends SingleRowSection<CategoriesSectionBadgesVertical.ViewHolder> {

    private final List<Category> categories;
    private final Style style;
    private final OnCategoryClickListener listener;

    public CategoriesSectionBadgesVertical(Context context, List<Category> categories, Style style, OnCategoryClickListener listener) {
        super(context);
        this.categories = categories;
        this.style = style;
        this.listener = listener;
    }

    /**
     * The holder casts the inflated root to RecyclerView, so every layout picked by getLayout must
     * have a RecyclerView as its root.
     */
    @Override public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayout(style), parent, false));
    }

    @LayoutRes
    private int getLayout(Style style) {
        final int layout;
        // Matches CategoriesAdapter.getItemLayout: small and big have their own layouts, while
        // layout_6 and unknown ids share the fallback.
        switch (style.getId()) {
            case "categories_menu_badges_vertical_small":
                layout = R.layout.view_categories_section_badge_vertical_small;
                break;
            case "categories_menu_badges_vertical_big":
                layout = R.layout.view_categories_section_badge_vertical_big;
                break;
            case "categories_menu_layout_6":
            default:
                layout = R.layout.view_categories_section_type3;
                break;
        }
        return layout;
    }

    /**
     * Position is ignored because the single row always shows the full list.
     */
    @Override public void bindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(categories);
    }

    public class ViewHolder extends NestedRecyclerViewHolder {

        private final RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView;
            // Nested scrolling is off, so the horizontal list does not take part in nested
            // scrolling with an outer scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            StyleHelper.applyBackground(recyclerView, style);
        }

        @Override public void bind(int position) {

        }

        /**
         * Exposes the inner list to the NestedRecyclerViewHolder base class.
         */
        @Override protected RecyclerView getNestedRecyclerView() {
            return recyclerView;
        }

        public void bind(List<Category> categories) {
            CategoriesAdapter adapter = new CategoriesAdapter(categories, style, listener);
            // Passing false swaps in the new adapter without forcing all existing item views to be
            // removed and recycled first.
            recyclerView.swapAdapter(adapter, false);
        }
    }
}
