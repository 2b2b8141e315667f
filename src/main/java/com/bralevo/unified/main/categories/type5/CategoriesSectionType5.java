/*
 * Supplies a single lobby row holding a titled, horizontally scrolling list of categories. The
 * row's holder sets up its RecyclerView, localized title and styling once, when it is created.
 * Each bind then replaces the nested list's adapter with a fresh CategoriesAdapter over the
 * section's categories, sharing the section's listener and style.
 */
package com.bralevo.unified.main.categories.type5;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.NestedRecyclerViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class CategoriesSectionType5 extends SingleRowSection<CategoriesSectionType5.ViewHolder> {

    private List<Category> categories;
    private OnCategoryClickListener listener;
    private Style style;

    public CategoriesSectionType5(Context context, List<Category> categories, OnCategoryClickListener listener, Style style) {
        super(context);
        this.categories = categories;
        this.listener = listener;
        this.style = style;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories_section_type5, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        // The position is ignored; the whole category list goes into the one row.
        viewHolder.bind(categories);
    }

    /**
     * Non-static so its constructor and bind can use the section's style and listener.
     */
    class ViewHolder extends NestedRecyclerViewHolder {
        final private RecyclerView recyclerView;
        final private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.list);
            // Nested scrolling is turned off so the horizontal list does not pass scroll gestures
            // on to an enclosing nested-scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            title = itemView.findViewById(R.id.section_name);
            title.setText(I18N.get("LOBBY_MAIN_SCREEN_CATEGORIES"));
            StyleHelper.setViewBackground(itemView, style.getProperties().getBackgroundColor());
            StyleHelper.applyLabelStyle(title, style.getContentStyle("section_title"));
        }

        @Override
        protected RecyclerView getNestedRecyclerView() {
            return recyclerView;
        }

        @Override
        public void bind(int position) {
        }

        public void bind(List<Category> categories) {
            CategoriesAdapter adapter = new CategoriesAdapter(categories, listener, style);
            // Passing false keeps the current item views instead of removing and recycling them
            // before the new adapter takes over.
            recyclerView.swapAdapter(adapter, false);
        }
    }
}
