/*
 * Builds a plain menu button with a label and an icon, both styled from the item style and the
 * menu properties, and reports taps through the inherited notifyClick. An item with an action uses
 * this view as its click listener. An item without one gets no listener and is instead dimmed by
 * the inactive alpha, if one is configured. setSelected restyles the same row: it swaps the
 * background to the pressed color and the icon to its pressed image, and back again. It relies on
 * onViewCreated having already stored the icon.
 */
package com.bralevo.unified.menu.defaultmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.menu.MenuItemView;
import com.bralevo.unified.utils.StyleHelper;

/**
 * View for creating regular buttons.
 */
public class ButtonView extends MenuItemView implements View.OnClickListener {

    /**
     * Set in onViewCreated; setSelected changes its background image, so it must be non-null
     * before selection changes.
     */
    private ImageView icon;

    public ButtonView(Context context, ViewGroup parent,
                      MenuItemStyle menuItemStyle, MenuProperties menuProperties) {
        // Passes a null value provider, because a plain button reads no stored value.
        this(context, parent, menuItemStyle, menuProperties, null);
    }

    public ButtonView(Context context, ViewGroup parent, 
                      MenuItemStyle menuItemStyle, MenuProperties menuProperties, MenuItemValueProvider valueProvider) {
        super(context, parent, menuItemStyle, menuProperties, valueProvider);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout params, and the view is not
        // added to it here.
        return inflater.inflate(R.layout.menu_simple_button, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        TextView label = (TextView) view.findViewById(R.id.menuButtonText);
        icon = (ImageView) view.findViewById(R.id.menuButtonIcon);

        StyleHelper.applyMenuItemProperties(view, itemStyle, properties);
        StyleHelper.applyLabelStyle(label, properties.toLabelStyle());

        StyleHelper.setBgImageOrDefault(icon,
                itemStyle.getButtonImage(), itemStyle.getButtonImagePressed(), itemStyle.getButtonImageDefault());
        label.setText(I18N.get(itemStyle.getName()));
        // Only actionable items react to taps; without an action nothing here ever calls
        // notifyClick.
        if (itemStyle.getAction() != null) {
            view.setOnClickListener(this);
        } else {
            String itemInactiveAlpha = properties.getItemInactiveAlpha();
            if (itemInactiveAlpha != null) {
                // The string must parse as a float or a NumberFormatException is thrown; for
                // example "0.4" leaves the label and icon at 40% opacity.
                float alpha = Float.parseFloat(itemInactiveAlpha);
                label.setAlpha(alpha);
                icon.setAlpha(alpha);
            }
        }
    }

    @Override 
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            // A new MenuProperties built from properties is changed instead of properties itself,
            // so properties keeps the normal background that the else branch reapplies.
            MenuProperties menuPropertiesForSelected = new MenuProperties(properties);
            menuPropertiesForSelected.setItemBackgroundColor(properties.getItemBackgroundColorPressed());

            StyleHelper.applyMenuItemProperties(getItemView(), itemStyle, menuPropertiesForSelected);
            StyleHelper.setBgImage(icon, itemStyle.getButtonImagePressed());
        } else {
            StyleHelper.applyMenuItemProperties(getItemView(), itemStyle, properties);
            StyleHelper.setBgImage(icon, itemStyle.getButtonImage());
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only for items with an action, since only they register this listener.
        notifyClick();
    }

}
