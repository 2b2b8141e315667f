/*
 * Gson model of a lobby action's parameters that is read but never changed. Each getter returns
 * its JSON field exactly as parsed, or null when the action's JSON leaves that field out.
 */
package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.menu.MenuStyle;
import com.bralevo.unified.commons.menu.ActionData;

/**
 * Parameters of a lobby action (menu item, promotion, banner); which of them are set depends on the
 * action.
 */
public class LobbyActionData implements ActionData {
    @SerializedName("url")
    private String url;
    @SerializedName("more_info_url")
    private String moreInfoUrl;
    @SerializedName("game_id")
    private String gameId;
    @SerializedName("app_package_name")
    private String appPackageName;
    @SerializedName("submenu_style")
    private MenuStyle submenuStyle;

    /**
     * Implements the url accessor of ActionData. The other getters exist only on lobby actions.
     */
    @Override
    public String getUrl() {
        return url;
    }

    public String getMoreInfoUrl() {
        return moreInfoUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public MenuStyle getSubmenuStyle() {
        return submenuStyle;
    }
}
