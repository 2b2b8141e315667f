/*
 * Grid section of category tiles, each a CategoryItemView showing a category with some of its
 * games and taking the configured span. Tiles are styled with the section style's category_tile
 * content style. A tap reports the tile's Category to the listener, which may be null.
 */
package com.bralevo.unified.main.categories.gameicons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

public class CategoriesSectionWithGameIcons extends ArraySection<CategoryRecord, CategoriesSectionWithGameIcons.ViewHolder> {

    private final int spanSize;
    private final Style itemStyle;
    private OnCategoryClickListener listener;

    public CategoriesSectionWithGameIcons(Context context, List<CategoryRecord> data, int spanSize, Style sectionStyle, OnCategoryClickListener listener) {
        super(context, data);
        this.spanSize = spanSize;
        // Only the category_tile content style is kept; the section style itself is not stored.
        this.itemStyle = sectionStyle.getContentStyle("category_tile");
        this.listener = listener;
    }

    @Override public int spanSize() {
        return spanSize;
    }

    @Override public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(CategoryItemView.newInstance(context, parent, itemStyle));
    }

    public class ViewHolder extends ViewHolderWithData<CategoryRecord> {

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click listener is set once per holder and reads the position stored by the
            // latest bindItem, so it resolves the item the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryClicked(getItem(position).getCategory());
                    }
                }
            });
        }

        @Override protected void bindItem(CategoryRecord category, int position) {
            // Stored for the click listener, since the holder is rebound to other positions as the
            // list scrolls.
            this.position = position;
            ((CategoryItemView) itemView).update(category.getCategory(), category.getGamesToShow(), itemStyle);
        }
    }
}
