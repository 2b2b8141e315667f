package com.bralevo.middle.model.menu;

/**
 * The platform a menu item is meant for; items for ios are not shown.
 */
public enum MenuItemOs {
    android,
    ios
}
