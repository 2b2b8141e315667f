package com.bralevo.middle.model.config.lobby.footer;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.unified.commons.menu.Action;

import java.util.List;

/**
 * One node of the footer tree: a container of childrenList, or a leaf showing image or text. type
 * is one of FooterItemType; id names its style.
 */
public class FooterItem {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    @FooterItemType
    public String type;
    @SerializedName("text")
    public String text;
    @SerializedName("image")
    public String image;
    @SerializedName("action")
    public Action action;
    @SerializedName("action_data")
    public LobbyActionData actionData;
    @SerializedName("children")
    public List<FooterItem> childrenList;
}
