/*
 * Draws a separator row from a divider layout. When the item's properties ask for image borders,
 * the row is inset at start and end by the same dimension resource. When the style names a
 * background image, that image is set on the row. The divider has no selected look and registers
 * no click listener.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating separator items.
 */
public class DividerView extends MenuItemView {

    public DividerView(Context context, ViewGroup parent,
                       MenuItemStyle menuItemStyle, MenuProperties menuProperties) {
        super(context, parent, menuItemStyle, menuProperties);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_divider, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        Properties itemProperties = itemStyle.getProperties();
        // When the style has no properties the inflated margins stay untouched.
        if (itemProperties != null && itemProperties.hasImageBorders()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int margin = view.getContext().getResources().getDimensionPixelSize(R.dimen.menu_divider_border);
            // Start and end margins, not left and right, so the inset follows right-to-left
            // layouts.
            MarginLayoutParamsCompat.setMarginStart(layoutParams, margin);
            MarginLayoutParamsCompat.setMarginEnd(layoutParams, margin);
        }
        String imageBg = itemStyle.getImageBackground();
        if (imageBg != null) {
            // Without a background image the layout's own background remains.
            StyleHelper.setViewBackground(view, imageBg);
        }
    }

    /**
     * Dividers are never highlighted, so selection is ignored.
     */
    @Override
    public void setSelected(boolean isSelected) {
    }
}
