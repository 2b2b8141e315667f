/*
 * Fills a menu slot with an image and the row properties, and nothing more: it has no click
 * listener and no selected look. The two constructors differ only in whether a value provider is
 * passed to MenuItemView; this class never reads it.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating empty items.
 */
public class PlaceholderView extends MenuItemView {

    public PlaceholderView(Context context, ViewGroup parent,
                           MenuItemStyle itemStyle, MenuProperties menuProperties) {
        super(context, parent, itemStyle, menuProperties);
    }
    
    /**
     * Lets callers hand a provider through to MenuItemView; DefaultItemBuilder uses the
     * four-argument form.
     */
    public PlaceholderView(Context context, ViewGroup parent,
                           MenuItemStyle itemStyle, MenuProperties menuProperties, @Nullable MenuItemValueProvider valueProvider) {
        super(context, parent, itemStyle, menuProperties, valueProvider);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.menu_placeholder, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        // The ImageView with id menu_placeholder shows the style's image URL as its background.
        ImageView logo = (ImageView) view.findViewById(R.id.menu_placeholder);
        StyleHelper.applyMenuItemProperties(view, itemStyle, properties);
        StyleHelper.setBgImage(logo, itemStyle.getImageUrl());
    }

    /**
     * Placeholders are never highlighted.
     */
    @Override
    public void setSelected(boolean isSelected) {
    }
}
