/*
 * Binds a list of categories into tiles for a type-five categories row. Each tile shows the
 * category name, styled by the style's "category_title" content style. It can also show an icon
 * and a tile background, each picked from the style's image lists by wrapping the position. Clicks
 * go from each holder back through the adapter's list to the shared listener.
 */
package com.bralevo.unified.main.categories.type5;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private List<Category> categories;
    private OnCategoryClickListener listener;
    private Style style;

    public CategoriesAdapter(List<Category> categories, OnCategoryClickListener listener, Style style) {
        this.categories = categories;
        this.listener = listener;
        this.style = style;
    }

    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_item_type5, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoriesAdapter.ViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.title.setText(category.getName());
        StyleHelper.applyLabelStyle(holder.title, style.getContentStyle("category_title"));
        // Images are set only when the list exists and is non-empty; the emptiness check also
        // keeps the modulo in getImagePosition and getBackgroundImagePosition from dividing by
        // zero.
        if (style.getProperties().getCategoryImages() != null && !style.getProperties().getCategoryImages().isEmpty()) {
            StyleHelper.setBgImage(holder.icon, style.getProperties().getCategoryImages().get(getImagePosition(position)));
        }
        if (style.getProperties().getCategoryBackgroundImages() != null && !style.getProperties().getCategoryBackgroundImages().isEmpty()) {
            StyleHelper.setBgImage(holder.itemView, style.getProperties().getCategoryBackgroundImages().get(getBackgroundImagePosition(position)));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /*
     *   If there are less images than categories, they will be repeated for new categories
     *   to avoid IndexOutOfBoundsException
     */
    private int getImagePosition(int position) {
        return position % style.getProperties().getCategoryImages().size();
    }

    /**
     * Wraps the same way as getImagePosition: with five categories and two background images,
     * positions 0 to 4 pick images 0, 1, 0, 1, 0.
     */
    private int getBackgroundImagePosition(int position) {
        return position % style.getProperties().getCategoryBackgroundImages().size();
    }

    /**
     * Non-static so the click handler can read the adapter's categories and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;

        public ViewHolder(final View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.category_name);
            this.icon = itemView.findViewById(R.id.category_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current place in the data; NO_POSITION
                    // is skipped because it is returned while the holder has no valid bound
                    // position, and categories.get cannot take it.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onCategoryClicked(categories.get(position));
                    }
                }
            });
        }
    }
}
