/*
 * Pairs a menu item's style with its current on/off state; the presenter seeds the state from
 * settings and changes it on toggle, and row binding reads it.
 */
package com.bralevo.unified.submenu;

import com.bralevo.middle.model.menu.MenuItemStyle;

public class SubmenuItem {

	private MenuItemStyle menuItemStyle;
	private boolean enabled;

	public SubmenuItem(MenuItemStyle menuItemStyle, boolean menuItemEnabled) {
		this.menuItemStyle = menuItemStyle;
		this.enabled = menuItemEnabled;
	}

	public MenuItemStyle getMenuItemStyle() {
		return menuItemStyle;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
