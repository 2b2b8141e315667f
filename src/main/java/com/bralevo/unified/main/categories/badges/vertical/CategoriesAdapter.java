/*
 * Adapter for a row of category items where the style id picks both the item layout and the rule
 * that sizes each item against the parent's measured width. Binding fills in the title, an image
 * chosen by cycling through the style's list, and a gradient or plain background from the same
 * style. Clicking an item passes its Category to the listener. The list, style and listener are
 * fixed at construction, so showing a new list needs a new adapter.
 */
package com.bralevo.unified.main.categories.badges.vertical;

import android.graphics.drawable.StateListDrawable;
import android.support.annotation.LayoutRes;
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

class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private final List<Category> categories;
    private final Style itemStyle;
    private final OnCategoryClickListener listener;

    public CategoriesAdapter(List<Category> categories, Style itemStyle, OnCategoryClickListener listener) {
        this.categories = categories;
        this.itemStyle = itemStyle;
        this.listener = listener;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayout(itemStyle), parent, false);

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The inflated width is overwritten before the holder is built, so the layout's own width
        // only serves as a floor in the standard rule.
        layoutParams.width = calculateItemWidth(itemStyle, itemView, parent);
        return new ViewHolder(itemView);
    }

    @LayoutRes
    private int getItemLayout(Style style) {
        final int layout;
        switch (style.getId()) {
            case "categories_menu_badges_vertical_small":
                layout = R.layout.view_category_item_badge_vertical_small;
                break;
            case "categories_menu_badges_vertical_big":
                layout = R.layout.view_category_item_badge_vertical_big;
                break;
            case "categories_menu_layout_6":
            default:
                layout = R.layout.view_category_item_layout_6;
                break;
        }
        return layout;
    }

    /**
     * Only the small style has its own sizing rule. The big style and any unknown id fall to the
     * standard rule, even though the big style gets its own layout.
     */
    private int calculateItemWidth(Style style, View item, ViewGroup parent) {
        final int width;
        switch (style.getId()) {
            case "categories_menu_badges_vertical_small":
                width = calculateItemWidthSmall(item, parent);
                break;
            case "categories_menu_layout_6":
            default:
                width = calculateItemWidthStandard(item, parent);
                break;
        }
        return width;
    }

    /**
     * Items are stretched to share the parent width equally, but never below the layout width plus
     * margins. Margins are subtracted at the end because the result becomes the view width alone.
     * Example: parent 1000, 4 categories, width 200, margins 10 and 10 gives max(250, 220) - 20 =
     * 230; with 8 categories it gives max(125, 220) - 20 = 200, the layout width.
     */
    private int calculateItemWidthStandard(View item, ViewGroup parent) {
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        int totalItemWidth = itemParams.width + itemParams.leftMargin + itemParams.rightMargin;
        return Math.max(parent.getMeasuredWidth() / categories.size(), totalItemWidth) - itemParams.leftMargin - itemParams.rightMargin;
    }

    /**
     * Takes the larger of an equal share and the parent width divided by the configured visible
     * count, so no more than that count of items fit on screen and fewer categories fill it. With
     * parent 1000 and a count of 4, 3 categories get 333 each and 6 get 250 each. Margins are not
     * taken off here.
     */
    private int calculateItemWidthSmall(View item, ViewGroup parent) {
        return Math.max(parent.getMeasuredWidth() / categories.size(),
                parent.getMeasuredWidth() / item.getResources().getInteger(R.integer.categories_menu_badges_vertical_small_number_of_items));
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        final Category category = categories.get(position);
        holder.title.setText(category.getName());

        // The title's button styling comes from the same content style key whatever the item style
        // id is.
        Style buttonStyle = itemStyle.getContentStyle("category_button_layout6");
        StyleHelper.applyButtonStyle(holder.title, buttonStyle);

        if (itemStyle.getProperties().getCategoryImages() != null) {
            StyleHelper.setBgImage(holder.icon,
                    itemStyle.getProperties().getCategoryImages().get(getCategoryIconPosition(position)));
        }

        // A gradient in the properties wins over the plain button color. It is set on a new Style
        // built from itemStyle rather than on itemStyle itself.
        if (itemStyle.getProperties().getGradient() != null) {
            Style gradientStyle = new Style(itemStyle);
            gradientStyle.setGradientStyle(itemStyle.getProperties().getGradient());
            StateListDrawable gradientDrawable = StyleHelper.createGradientDrawable(holder.itemView.getContext(), gradientStyle, true);
            holder.itemView.setBackground(gradientDrawable);
        } else {
            StyleHelper.setButtonBackgroundColor(holder.itemView, buttonStyle, false);
        }

        // The listener captures this binding's Category, so a rebound holder reports the item it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onCategoryClicked(category);
            }
        });
    }

    /**
     * Cycles through the configured images: with 5 images, position 7 uses image 2. The only
     * caller checks first that the list is non-null.
     */
    private int getCategoryIconPosition(int position) {
        return position % itemStyle.getProperties().getCategoryImages().size();
    }

    @Override public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.categoryTitle);
            icon = (ImageView) itemView.findViewById(R.id.categoryIcon);
        }
    }
}
