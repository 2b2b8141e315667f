package com.bralevo.unified.menu;

import android.support.annotation.NonNull;

import com.bralevo.middle.model.menu.MenuItemStyle;

/**
 * Told when a lobby menu item is tapped or its switch is toggled.
 */
public interface MenuItemListener {

    void onClick(@NonNull MenuItemStyle menuItemStyle);

    void onSwitch(@NonNull MenuItemStyle menuItemStyle, boolean isSwitchOn);
}
