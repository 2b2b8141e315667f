package com.bralevo.middle.model.config.lobby.footer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The lobby footer, as a list of top-level footer items.
 */
public class LobbyFooterConfig {
    @SerializedName("footer")
    public List<FooterItem> footerItemList;
}
