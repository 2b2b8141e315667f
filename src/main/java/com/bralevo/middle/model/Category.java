package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A games category of the game content config: the ids of its games in lobby order. icon and
 * backgroundIcon are set from the id once the config is loaded.
 */
public class Category implements FilteredItem {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("games")
    private List<String> games;
    @SerializedName("filter")
    private Filter filter;

    private transient String icon;
    private transient String backgroundIcon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Never null: a category without games in its JSON has an empty list.
     */
    public List<String> getGames() {
        if (games == null) {
            games = new ArrayList<>();
        }
        return games;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBackgroundIcon(String backgroundIcon) {
        this.backgroundIcon = backgroundIcon;
    }
}
