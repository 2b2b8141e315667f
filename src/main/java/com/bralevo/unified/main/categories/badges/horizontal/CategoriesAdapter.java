/*
 * RecyclerView adapter that draws each category as a horizontal badge button. onCreateViewHolder
 * inflates a layout-7 item and, when the total item count suits the screen class, widens it so all
 * items share the screen width. onBindViewHolder styles the item from the section style, cycling
 * category images and button colours by position, and uses either a gradient drawable or a
 * colour-filtered pressed/normal StateListDrawable, with an older path below Lollipop. Clicks
 * forward the bound category to the listener.
 */
package com.bralevo.unified.main.categories.badges.horizontal;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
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
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private final List<Category> categories;
    private final Style itemStyle;
    private final List<Integer> buttonColors;
    private final OnCategoryClickListener listener;

    public CategoriesAdapter(List<Category> categories, Style itemStyle, List<Integer> buttonColors,
            OnCategoryClickListener listener) {
        this.categories = categories;
        this.itemStyle = itemStyle;
        this.buttonColors = buttonColors;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_category_item_layout_7, parent, false);
        int itemsCount = categories.size();
        if (fitItemsToWidth((Activity)view.getContext(), itemsCount)) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            layoutParams.width = (AndroidUtils.getScreenWidth() -
                    (layoutParams.leftMargin + layoutParams.rightMargin) * itemsCount) / itemsCount;
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view);
    }

    /**
     * Smallest width ≥ 720 stretches 4 or 5 items; ≥ 600 stretches 4 in landscape and 3 or 4 in
     * portrait; smaller screens stretch 3 or 4 in landscape and 2 in portrait. Any other count
     * keeps the inflated width.
     */
    private boolean fitItemsToWidth(Activity context, int itemsCount) {
        if (AndroidUtils.getSmallestWidth(context) >= 720) {
            return itemsCount == 4 || itemsCount == 5;
        } else if (AndroidUtils.getSmallestWidth(context) >= 600) {
            return AndroidUtils.isLandscape(context) ?
                    itemsCount == 4 :
                    itemsCount == 3 || itemsCount == 4;
        } else {
            return AndroidUtils.isLandscape(context) ?
                    itemsCount == 3 || itemsCount == 4 :
                    itemsCount == 2;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Resources resources = holder.itemView.getResources();
        final Category category = categories.get(position);
        StyleHelper.applyBackground(holder.itemView, itemStyle);
        holder.title.setText(category.getName());
        StyleHelper.applyButtonStyle(holder.title,
                itemStyle.getContentStyle("category_button_layout7"));
        // Images cycle by position: with 3 images, position 4 uses image 1.
        if (itemStyle.getProperties().getCategoryImages() != null) {
            StyleHelper.setBgImage(holder.icon,
                    itemStyle.getProperties().getCategoryImages().get(getCategoryIconPosition(position)));
        }
        if (itemStyle.getProperties().getGradient() != null) {
            Style style = new Style(itemStyle);
            style.setGradientStyle(itemStyle.getGradientStyle());
            StateListDrawable buttonDrawable;
            buttonDrawable = StyleHelper.createGradientDrawable(holder.itemView.getContext(), style,
                    false);
            holder.itemView.setBackground(buttonDrawable);
        } else {
            // Colours cycle the same way: with 3 colours, position 5 uses colour 2. buttonColors
            // must not be empty, or the modulo throws ArithmeticException.
            Integer buttonColor = buttonColors.get(position % buttonColors.size());
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                Style style = new Style(itemStyle);
                // toHexString gives the ARGB digits, so opaque red 0xFFCC0000 becomes "#ffcc0000".
                style.setButtonColor("#" + Integer.toHexString(buttonColor));
                StyleHelper.setButtonBackgroundColor(holder.itemView, style, true);
            } else {
                // Two separate drawables are loaded so the normal and pressed states can carry
                // different filters: the button colour and a darker variant of it.
                Drawable buttonDrawable = resources.getDrawable(R.drawable.categories_table_item_background_white);
                Drawable selectedButtonDrawable = resources.getDrawable(R.drawable.categories_table_item_background_white);
                String buttonBorderColor = itemStyle.getContentStyle("category_button_layout7").getButtonBorderColor();
                // With a border colour the tint uses OVERLAY and a border of phone_1dp_h width is
                // drawn; without one, MULTIPLY is used and no border is drawn.
                if (buttonBorderColor != null) {
                    buttonDrawable.setColorFilter(buttonColor, PorterDuff.Mode.OVERLAY);
                    selectedButtonDrawable.setColorFilter(StyleHelper.createDarkerColor(buttonColor), PorterDuff.Mode.OVERLAY);
                    StyleHelper.setViewBorderColor(buttonDrawable, holder.itemView.getContext(), R.dimen.phone_1dp_h, buttonBorderColor);
                    StyleHelper.setViewBorderColor(selectedButtonDrawable, holder.itemView.getContext(), R.dimen.phone_1dp_h, buttonBorderColor);
                } else {
                    buttonDrawable.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
                    selectedButtonDrawable.setColorFilter(StyleHelper.createDarkerColor(buttonColor), PorterDuff.Mode.MULTIPLY);
                }
                // StateListDrawable matches states in the order added, so the pressed entry must
                // come before the normal one.
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(StyleHelper.pressedState, selectedButtonDrawable);
                drawable.addState(StyleHelper.normalState, buttonDrawable);
                holder.itemView.setBackground(drawable);
            }
        }
        // Set on every bind, replacing the recycled holder's previous listener with one that holds
        // this position's category.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClicked(category);
            }
        });
    }

    /**
     * Requires a non-empty image list; the caller checks only for null.
     */
    private int getCategoryIconPosition(int position) {
        return position % itemStyle.getProperties().getCategoryImages().size();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the title and icon once per inflated item so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.categoryTitle);
            icon = (ImageView)itemView.findViewById(R.id.categoryIcon);
        }
    }
}
