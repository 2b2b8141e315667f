/*
 * Holds the array of configured menu items and renders it, with its count, as a multi-line string
 * where each item takes one line.
 */
package com.bralevo.nativeclient.menu.model;

public class PojoMenu {

    private PojoMenuItem[] menuItems;

    public PojoMenuItem[] getMenuItems() {
        return menuItems;
    }

    /**
     * Stores the given array itself rather than a copy, so later changes to that array show
     * through getMenuItems.
     */
    public void setMenuItem(PojoMenuItem[] menuItem) {
        this.menuItems = menuItem;
    }

    @Override
    public String toString() {

        final StringBuilder stringBuilder = new StringBuilder();

        // The count and the loop both read menuItems, so it must be set before toString is called.
        stringBuilder.append("\nMenu items count - " + menuItems.length + "\n");

        for (int i = 0; i < menuItems.length; i++) {
            stringBuilder.append(menuItems[i].toString() + "\n");
        }
        return stringBuilder.toString();
    }
}
