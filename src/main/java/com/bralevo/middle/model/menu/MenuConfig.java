/*
 * Holds the main menu and the cashier submenu, each as a MenuStyle, and finds a menu item by id
 * anywhere in the main menu's tree. The search walks the top-level items in order, and any item
 * whose action is OpenMenu leads it into the submenu kept in that item's action data, at any
 * depth. The cashier submenu is stored and returned but is not searched.
 */
package com.bralevo.middle.model.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.unified.commons.menu.Action;

import java.util.Iterator;
import java.util.List;

public class MenuConfig {

    @SerializedName("menu")
    private final MenuStyle menuStyle;

    @SerializedName("cashier_submenu")
    private final MenuStyle cashierSubmenuStyle;

    /**
     * Either style may be null; the lookup below then returns null at once when the main menu is
     * null.
     */
    public MenuConfig(@Nullable MenuStyle menuStyle, @Nullable MenuStyle cashierSubmenuStyle) {
        this.menuStyle = menuStyle;
        this.cashierSubmenuStyle = cashierSubmenuStyle;
    }

    public MenuStyle getMenuStyle() {
        return menuStyle;
    }

    public MenuStyle getCashierSubmenuStyle() {
        return cashierSubmenuStyle;
    }

    //region Helpers
    @Nullable
    public MenuItemStyle getMenuItemStyleById(@NonNull String menuItemStyleId) {
        // The search is depth-first: each item is checked before its own submenu, and that submenu
        // before the next sibling. For a menu [A (OpenMenu, submenu [B]), C], a search for "B"
        // misses A, descends into A's submenu and returns B without reaching C.
        if (menuStyle != null) {
            for (MenuItemStyle menuItemStyle : menuStyle.getContentList()) {
                if (menuItemStyleId.equals(menuItemStyle.getId())) {
                    return menuItemStyle;
                }

                // The loop variable is reused to hold the result of searching this item's
                // children; null means keep scanning siblings.
                menuItemStyle = getChildMenuItemStyleById(menuItemStyle, menuItemStyleId);
                if (menuItemStyle != null) {
                    return menuItemStyle;
                }
            }
        }
        return null;
    }

    @Nullable
    private MenuItemStyle getChildMenuItemStyleById(@NonNull MenuItemStyle parentItemStyle, @NonNull String menuItemStyleId) {
        // Only OpenMenu items are descended into, so ids that sit in the action data of items with
        // other actions are never found. A null action data, submenu or content list, or an empty
        // content list, ends that branch with null.
        if (Action.OpenMenu.equals(parentItemStyle.getAction())) {
            LobbyActionData actionData = parentItemStyle.getActionData();
            if (actionData != null) {
                MenuStyle submenuStyle = actionData.getSubmenuStyle();
                if (submenuStyle != null) {
                    List<MenuItemStyle> itemContent = submenuStyle.getContentList();
                    if (itemContent != null && !itemContent.isEmpty()) {
                        for (MenuItemStyle menuItemStyle : itemContent) {
                            if (menuItemStyleId.equals(menuItemStyle.getId())) {
                                return menuItemStyle;
                            }

                            menuItemStyle = getChildMenuItemStyleById(menuItemStyle, menuItemStyleId);
                            if (menuItemStyle != null) {
                                return menuItemStyle;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    //endregion
}
