/*
 * Turns a configuration PojoMenuItem into a live IMenuItem. It parses the action name into the
 * Action enum and asks the item factory for an item of the configured style. It then fills in
 * title, handler, icon, visible modes and enabled games. Resource names are formed by prefixing
 * config values with @string/ or @drawable/ and resolving them against the context. Both list
 * setters always receive a list, empty when the config array is null.
 */
package com.bralevo.nativeclient.menu;

import android.content.Context;

import com.bralevo.nativeclient.commons.R;
import com.bralevo.nativeclient.configuration.parser.ConfigParser;
import com.bralevo.nativeclient.menu.handler.MenuHandlersFactory;
import com.bralevo.nativeclient.menu.item.MenuItemsFactory;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.menu.model.MenuItemStyle;
import com.bralevo.nativeclient.menu.model.Modes;
import com.bralevo.nativeclient.menu.model.PojoMenuItem;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for {@link IMenuItem} item.
 */

public class MenuItemBuilder {

    private static final String DRAWABLE_PREFIX = "@drawable/";
    private static final String STRING_PREFIX = "@string/";

    public static IMenuItem buildMenuItem(Context ctx, MenuItemsFactory itemFactory,
                                          PojoMenuItem item, IMenuHandlerCallback callback) {

        Action action;
        // A null action becomes NONE and gets no handler; a name that matches no Action constant
        // makes valueOf throw.
        if (item.getAction() != null)
            action = Action.valueOf(item.getAction());
        else
            action = Action.NONE;

        //create menu item object
        IMenuItem menuItem = itemFactory.createMenuItem(ctx, MenuItemStyle.valueOf(item.getVisual().getStyle()), action);

        menuItem.setPojoMenuItem(item);

        //set title
        menuItem.setText(ConfigParser.parseText(ctx, STRING_PREFIX + item.getVisual().getName(), ""));
        //set action handler for menu item
        if (item.getAction() != null) {
            // The handler gets the action value as a string resource name, e.g. actionValue
            // "help_url" becomes "@string/help_url".
            menuItem.setHandler(MenuHandlersFactory.createHandler(ctx, item, Action.valueOf(item.getAction()),
                    STRING_PREFIX + item.getActionValue(), callback));
            menuItem.setAction(Action.valueOf(item.getAction()));
        }

        //set icon (if any)
        String iconName = item.getVisual().getIcon();
        if (iconName != null) {
            int icon = AndroidUtils.getResourceIdByName(ctx, DRAWABLE_PREFIX + iconName, R.string.commons_res_helper);
            // Both 0 and -1 count as an unresolved drawable, so the item keeps no icon and the
            // name is only logged.
            if (icon != -1 && icon != 0) {
                menuItem.setIcon(icon);
            } else
                Logger.d("missing drawable: " + iconName);
        }

        //item visibility
        String[] modes = item.getEnableInModes();
        // Each mode string must match a Modes constant exactly, or valueOf throws.
        List<Modes> modesList = new ArrayList<>();
        if (modes != null)
            for (int i = 0; i < modes.length; i++)
                modesList.add(Modes.valueOf(modes[i]));
        menuItem.setVisibleModes(modesList);

        //games the item is enabled in
        String[] listEnabledInGames = item.getEnableInGames();
        List<String> enabledInGamesList = new ArrayList<>();
        if (listEnabledInGames != null) {
            // The config array is copied into a fresh list, so the item does not hold the array
            // itself.
            Collections.addAll(enabledInGamesList, listEnabledInGames);
        }
        menuItem.setEnabledInGamesList(enabledInGamesList);

        return menuItem;
    }

}
