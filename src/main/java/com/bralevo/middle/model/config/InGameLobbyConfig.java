package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The games offered in the in-game lobby, by id; the config is optional.
 */
public class InGameLobbyConfig {
    @SerializedName("games")
    private List<String> games;

    public List<String> getGames() {
        return games;
    }
}
