/*
 * Loads the menu configuration from a raw resource into a PojoMenu on the first call, logs each
 * item, and keeps it in a static field that later calls return.
 */
package com.bralevo.nativeclient.menu.model;

import android.content.Context;

import com.bralevo.nativeclient.commons.R;
import com.bralevo.nativeclient.configuration.Configuration;
import com.bralevo.unified.utils.Logger;

public class MenuModel {

    private static PojoMenu menu;

    public static PojoMenu getMenu(Context context) {
        // Only the first call parses the resource; later calls return the cached menu whatever
        // context they pass.
        if (menu == null) {
            menu = Configuration.getResourceConfiguration(context, R.raw.client_menu_config, PojoMenu.class);
            for (int i = 0; i < menu.getMenuItems().length; i++) {
                Logger.d("MenuModel", menu.getMenuItems()[i].toString());
            }
        }
        return menu;
    }
}
