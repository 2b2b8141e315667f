/*
 * Builds menu items from a style and an action: the logged-in banner style and the toggle-button
 * style get this package's own item classes, and every other style goes to the inherited default
 * factory.
 */
package com.bralevo.gameplatform.menu;

import android.content.Context;

import com.bralevo.nativeclient.menu.IMenuItem;
import com.bralevo.nativeclient.menu.item.MenuItemsFactory;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.menu.model.MenuItemStyle;

public class GameMenuItemFactory extends MenuItemsFactory.DefaultFactory {
	
	@Override
	public IMenuItem createMenuItem(Context context, MenuItemStyle styleEnum,
			Action action) {
		IMenuItem menuItem = null;
		
		switch (styleEnum) {
		case BANNER_LOGIN_IN:
			menuItem = new GameMenuBannerLoggedIn(context);
			break;
		case TOGGLE_BUTTON:
			menuItem = new GameMenuToggleButton(context, action);
			break;
		// Any other style keeps the parent factory's behaviour.
		default:
			menuItem = super.createMenuItem(context, styleEnum, action);
			break;
		}
		return menuItem;
	}
}
