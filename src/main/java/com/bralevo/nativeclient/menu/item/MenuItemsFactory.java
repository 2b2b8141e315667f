/*
 * Contract for building a menu item from its style and action, plus a default implementation that
 * picks the concrete item class from the style. The item comes back without text, icon or handler;
 * those are supplied through the IMenuItem setters. For an unknown style the default
 * implementation returns null.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;

import com.bralevo.nativeclient.menu.IMenuItem;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.menu.model.MenuItemStyle;

public interface MenuItemsFactory {
    public static class DefaultFactory implements MenuItemsFactory {
        @Override
        public IMenuItem createMenuItem(Context context, MenuItemStyle menuStyle, Action action) {
            // Declared as AbstractMenuItem so that every branch can assign a concrete item; the
            // return widens it to IMenuItem.
            AbstractMenuItem menuItem;
            // Only menuStyle selects the class, so the same action can be shown with any of these
            // styles.
            switch (menuStyle) {
                case DIVIDER:
                    menuItem = new MenuDivider(context);
                    break;
                case BUTTON:
                    menuItem = new MenuButton(context);
                    break;
                case NESTED_BUTTON:
                    menuItem = new MenuNestedButton(context);
                    break;
                case CHECKABLE_BUTTON:
                    menuItem = new MenuCheckableButton(context);
                    break;
                case SECTION:
                    menuItem = new MenuSection(context);
                    break;
                case BIG_BUTTON:
                    menuItem = new MenuBigButton(context);
                    break;
                case BANNER:
                    menuItem = new MenuBanner(context);
                    break;
                case FIXED_ICON_SIZE_DISABLED_MENU_BUTTON:
                    menuItem = new FixedIconSizeDisabledMenuButton(context);
                    break;
                case FIXED_ICON_SIZE_BUTTON:
                    menuItem = new FixedIconSizeMenuButton(context);
                    break;
                case FIXED_ICON_SIZE_CHECKABLE_BUTTON:
                    menuItem = new FixedIconSizeMenuCheckableButton(context);
                    break;
                // Styles without a case produce null, so callers need to check the result before
                // using it.
                default:
                    menuItem = null;
                    break;
            }

            return menuItem;
        }
    }

    /**
     * Implementations may return null when no item fits the style, as the default one does.
     */
    IMenuItem createMenuItem(Context context, MenuItemStyle menuStyle, Action action);
}
