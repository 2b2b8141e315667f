/*
 * A single-row lobby section whose one row is a horizontal RecyclerView of category badges. Its
 * ViewHolder sets up the nested list and parses the section's button colour strings once when
 * created. Each bindViewHolder then installs a new CategoriesAdapter over the section's
 * categories, handing it those colours, the section style and the click listener.
 */
package com.bralevo.unified.main.categories.badges.horizontal;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class CategoriesSectionBadgesHorizontal extends SingleRowSection<CategoriesSectionBadgesHorizontal.ViewHolder> {

    private final List<Category> categories;
    private final Style sectionStyle;
    private final OnCategoryClickListener listener;

    public CategoriesSectionBadgesHorizontal(Context context, List<Category> categories,
            Style sectionStyle, OnCategoryClickListener listener) {
        super(context);
        this.categories = categories;
        this.sectionStyle = sectionStyle;
        this.listener = listener;
    }

    /**
     * The inflated root must itself be a RecyclerView, because the ViewHolder casts itemView to
     * one.
     */
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_categories_section_layout_7, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(categories);
    }

    public class ViewHolder extends NestedRecyclerViewHolder {

        private final RecyclerView recyclerView;
        private final List<Integer> buttonColors;

        /**
         * Colours are parsed once per holder, not per bind; Color.parseColor throws
         * IllegalArgumentException on an unparseable string.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView;
            // Turned off so this inner list does not take part in nested scrolling with its
            // parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            StyleHelper.applyBackground(recyclerView, sectionStyle);
            List<String> stringColors = sectionStyle.getProperties().getButtonColors();
            buttonColors = new ArrayList<>();
            for (String color : stringColors) {
                buttonColors.add(Color.parseColor(color));
            }
        }

        /**
         * Left empty because data arrives through bind(List) instead of by position.
         */
        @Override
        public void bind(int position) {
        }

        @Override
        protected RecyclerView getNestedRecyclerView() {
            return recyclerView;
        }

        /**
         * A new adapter is made on every bind; passing false to swapAdapter does not force
         * existing item views to be removed and recycled first.
         */
        public void bind(List<Category> categories) {
            CategoriesAdapter adapter = new CategoriesAdapter(categories,
                    sectionStyle,
                    buttonColors,
                    listener);
            recyclerView.swapAdapter(adapter, false);
        }
    }
}
