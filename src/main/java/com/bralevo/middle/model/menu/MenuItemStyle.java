/*
 * Describes one menu entry: its name, the action it runs and that action's data, a filter, OS
 * info, and flags for root placement, login need, closing the menu on click and extra bottom
 * space. applySharedValues fills fields this item left unset from another MenuItemStyle, and the
 * copy constructor copies every field.
 */
package com.bralevo.middle.model.menu;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

public class MenuItemStyle extends Style implements FilteredItem {
    @SerializedName("name")
    private String name;

    @SerializedName("action")
    private Action action;

    @SerializedName("action_data")
    private LobbyActionData actionData;

    @SerializedName("filter")
    private Filter filter;

    @SerializedName("os")
    private MenuItemOs os;

    @SerializedName("root")
    private boolean root;

    @SerializedName("require_login")
    private boolean requireLogin;

    @SerializedName("hide_menu_on_click")
    private boolean hideMenuOnClick = true;

    @SerializedName("extra_bottom_space")
    private boolean extraBottomSpace;

    /**
     * Gson uses this constructor, so hideMenuOnClick starts true when the JSON has no
     * "hide_menu_on_click" key.
     */
    public MenuItemStyle() {
    }

    @Override
    protected void applySharedValues(@NonNull Style style) {
        // Style's own fields are merged first; the fields below are merged only when the shared
        // style is also a MenuItemStyle. References are taken as they are, so this item then
        // shares the same actionData, filter and os objects with the shared style.
        super.applySharedValues(style);
        if (style instanceof MenuItemStyle) {
            MenuItemStyle menuItemStyle = (MenuItemStyle) style;
            if (name == null) {
                name = menuItemStyle.name;
            }
            if (action == null) {
                action = menuItemStyle.action;
            }
            if (actionData == null) {
                actionData = menuItemStyle.actionData;
            }
            if (filter == null) {
                filter = menuItemStyle.filter;
            }
            if (os == null) {
                os = menuItemStyle.os;
            }
            // For root, requireLogin and extraBottomSpace, false counts as unset: an item with
            // false takes the shared value, while true always stays. So these flags can only be
            // switched on by merging.
            if (!root) {
                root = menuItemStyle.root;
            }
            if (!requireLogin) {
                requireLogin = menuItemStyle.requireLogin;
            }
            // hideMenuOnClick defaults to true, so here true counts as unset. An item left at true
            // with a shared style of false becomes false, while an item that set false keeps
            // false.
            if (hideMenuOnClick) {
                hideMenuOnClick = menuItemStyle.hideMenuOnClick;
            }
            if (!extraBottomSpace) {
                extraBottomSpace = menuItemStyle.extraBottomSpace;
            }
        }
    }

    /**
     * Copies only references for the object fields, so the copy and the source share the same
     * actionData, filter and os objects; a change made to one of those objects shows in both.
     */
    public MenuItemStyle(MenuItemStyle menuItemStyle) {
        super(menuItemStyle);
        name = menuItemStyle.name;
        action = menuItemStyle.action;
        actionData = menuItemStyle.actionData;
        filter = menuItemStyle.filter;
        os = menuItemStyle.os;
        root = menuItemStyle.root;
        requireLogin = menuItemStyle.requireLogin;
        hideMenuOnClick = menuItemStyle.hideMenuOnClick;
        hideMenuOnClick = menuItemStyle.hideMenuOnClick;
        extraBottomSpace = menuItemStyle.extraBottomSpace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public LobbyActionData getActionData() {
        return actionData;
    }

    public void setActionData(LobbyActionData actionData) {
        this.actionData = actionData;
    }

    public MenuItemOs getOs() {
        return os;
    }

    public void setOs(MenuItemOs os) {
        this.os = os;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public boolean isHideMenuOnClick() {
        return hideMenuOnClick;
    }

    public void setHideMenuOnClick(boolean hideMenuOnClick) {
        this.hideMenuOnClick = hideMenuOnClick;
    }

    public boolean hasExtraBottomSpace() { return extraBottomSpace; }

    public void setExtraBottomSpace(boolean extraBottomSpace) {
        this.extraBottomSpace = extraBottomSpace;
    }
}
