/*
 * Maps a menu item's type string to one of nine abstract build methods, so a subclass supplies the
 * concrete view for each kind while this class only makes the choice. The caller's context,
 * parent, style and menu properties are passed straight through. The builder keeps no state of its
 * own, so one instance can build every item of a menu. An item with no type is built as a button.
 * A type outside the nine constants yields null, and callers must be ready to skip it.
 */
package com.bralevo.unified.menu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;

/**
 * Makes the view of a menu item from its style type; types it does not know give no view.
 */
public abstract class MenuItemBuilder {

    /**
     * These strings are matched exactly and case-sensitively by the switch in build, so a style
     * type that differs only in case, such as "Logo", falls to the default branch and gives no
     * view.
     */
    public static final String TYPE_LOGO = "logo";
    public static final String TYPE_MENU_BUTTON_LOGO = "menu_button_logo";
    public static final String TYPE_LOGO_MENU_BUTTON = "logo_menu_button";
    public static final String TYPE_PLACEHOLDER = "placeholder";
    public static final String TYPE_USER_INFO = "user_info";
    public static final String TYPE_BUTTON = "button";
    public static final String TYPE_TWO_STATE_BUTTON = "two_state_button";
    public static final String TYPE_SWITCH_BUTTON = "switch_button";
    public static final String TYPE_DIVIDER = "divider";

    @Nullable
    public MenuItemView build(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties) {
        // A switch on a null String throws NullPointerException, so a missing type is turned into
        // TYPE_BUTTON first; an item with type null therefore goes to buildButtonItem.
        String type = item.getType() != null ? item.getType() : TYPE_BUTTON;
        switch (type) {
            case TYPE_LOGO:
                return buildLogoItem(context, parent, item, properties);
            case TYPE_MENU_BUTTON_LOGO:
                return buildMenuButtonLogoItem(context, parent, item, properties);
            case TYPE_LOGO_MENU_BUTTON:
                return buildLogoMenuButtonItem(context, parent, item, properties);
            case TYPE_PLACEHOLDER:
                return buildPlaceHolderItem(context, parent, item, properties);
            case TYPE_USER_INFO:
                return buildUserInfoItem(context, parent, item, properties);
            case TYPE_BUTTON:
                return buildButtonItem(context, parent, item, properties);
            case TYPE_TWO_STATE_BUTTON:
                return buildTwoStateButtonItem(context, parent, item, properties);
            case TYPE_SWITCH_BUTTON:
                return buildSwitchButtonItem(context, parent, item, properties);
            case TYPE_DIVIDER:
                return buildDividerItem(context, parent, item, properties);
            default:
                // Unknown types return null instead of throwing, and no subclass method is called
                // for them.
                return null;
        }
    }

    protected abstract MenuItemView buildLogoItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildMenuButtonLogoItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildLogoMenuButtonItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildPlaceHolderItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildUserInfoItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildButtonItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildTwoStateButtonItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildSwitchButtonItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);

    protected abstract MenuItemView buildDividerItem(Context context, ViewGroup parent, MenuItemStyle item, MenuProperties properties);
}
