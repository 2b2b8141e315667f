/*
 * Base for one sub-header row: it wraps the row's root view and declares the calls SubHeaderView
 * makes on every row for user state, styling, initial state and the separator. The string
 * constants are the content ids that subclasses look up in a Style.
 */
package com.bralevo.unified.header.subheader;

import android.view.View;
import android.view.ViewParent;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.UserState;

public abstract class HeaderViewHolder {
    static final String USERNAME = "username";
    static final String BALANCE = "balance";
    static final String LOGIN_BUTTON = "login_button";
    static final String REGISTER_BUTTON = "register_button";
    static final String DEPOSIT_BUTTON = "deposit_button";
    static final String SEARCH_BUTTON = "search_button";
    static final String SEARCH_FIELD = "field";
    /**
     * The row's root view; SubHeaderView adds this exact view to its layout.
     */
    public final View headerView;
    static final String SEPARATOR_ID = "separator";
    static final String SHOW_POPUP_BUTTON = "show_popup";
    static final String COIN_ICON = "coin_icon";

    public HeaderViewHolder(View headerView) {
        this.headerView = headerView;
    }

    public abstract void setUserState(ViewParent parent, UserState userState);

    public abstract void applyStyle(ViewParent parent, Style style);

    public abstract void setInitialState();

    public abstract void hideSeparator();

}
