package com.bralevo.middle.model.gameadvisor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The game advisor's tabs for one game, read from the advisor JSON: each tab lists games, opens a
 * url, or holds sub-tabs.
 */
public class GameAdvisorData {
    @SerializedName("tabs")
    public final List<Tab> tabList;

    public GameAdvisorData(List<Tab> tabList) {
        this.tabList = tabList;
    }

    public static class Tab {
        @SerializedName("id")
        public final String id;
        @SerializedName("name")
        public final String name;
        @SerializedName("url")
        public final String url;
        @SerializedName("games")
        public final List<Game> gameList;
        @SerializedName("tabs")
        public final List<Tab> tabList;

        public Tab(String id, String name, String url, List<Game> gameList, List<Tab> tabList) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.gameList = gameList;
            this.tabList = tabList;
        }
    }

    public static class Game {
        @SerializedName("id")
        public String id;
    }
}
