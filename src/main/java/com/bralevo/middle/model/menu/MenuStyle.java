/*
 * Describes one menu as Gson reads it from JSON: its element id, type and name, the ordered list
 * of its items, and the MenuProperties that style those items. MenuConfig holds such menus at the
 * top level, and an OpenMenu item can hold one as its submenu, so menus nest through their items.
 */
package com.bralevo.middle.model.menu;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuStyle {

    @SerializedName("element_id")
    private final String elementId;

    @SerializedName("element_type")
    private final String elementType;

    @SerializedName("name")
    private final String name;

    /**
     * MenuConfig scans this list in order when looking up an item by id, without a null check for
     * the top-level menu, so a top-level menu needs a content list there.
     */
    @SerializedName("content")
    private final List<MenuItemStyle> contentList;

    @SerializedName("properties")
    private final MenuProperties menuProperties;

    /**
     * All five values may be null, and each is stored as passed, with no copy of the list.
     */
    public MenuStyle(@Nullable String elementId,
                     @Nullable String elementType,
                     @Nullable String name,
                     @Nullable List<MenuItemStyle> contentList,
                     @Nullable MenuProperties menuProperties) {
        this.elementId = elementId;
        this.elementType = elementType;
        this.name = name;
        this.contentList = contentList;
        this.menuProperties = menuProperties;
    }

    public String getElementId() {
        return elementId;
    }

    public String getElementType() {
        return elementType;
    }

    public String getName() {
        return name;
    }

    public List<MenuItemStyle> getContentList() {
        return contentList;
    }

    public MenuProperties getMenuProperties() {
        return menuProperties;
    }
}
