package com.bralevo.nativeclient.menu.model;

/**
 * How a menu item looks, as read from configuration: its style (a MenuItemStyle name), the
 * resource name of its title and the name of its icon, if any.
 */
public class PojoVisual {

    private String style;
    private String name;
    private String icon;

    public String getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Visual [style = " + style + ", name = " + name + ", icon = " + icon + "]";
    }
}
