/*
 * Lists the visual styles a menu item can take, from plain and nested buttons to banners, sections
 * and dividers.
 */
package com.bralevo.nativeclient.menu.model;

public enum MenuItemStyle {

    NESTED_BUTTON,
    BIG_BUTTON,
    BANNER_LOGIN_IN,
    SECTION,
    TOGGLE_BUTTON,
    BUTTON,
    BANNER,
    CHECKABLE_BUTTON,
    DIVIDER,
    FIXED_ICON_SIZE_CHECKABLE_BUTTON,
    FIXED_ICON_SIZE_BUTTON,
    FIXED_ICON_SIZE_DISABLED_MENU_BUTTON
}
