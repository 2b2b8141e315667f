package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The regulation's game lock: when enabled, the games listed in the blocked games file at
 * pathToConfig need the password before they start.
 */
public class GameLockScreen {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("password")
    private String password;

    @SerializedName("path_to_config")
    private String pathToConfig;

    private transient BlockedGames blockedGames;

    public boolean isEnabled() {
        return enabled;
    }

    public String getPassword() {
        return password;
    }

    public String getPathToConfig() {
        return pathToConfig;
    }

    public void setBlockedGames(BlockedGames blockedGames) {
        this.blockedGames = blockedGames;
    }

    /**
     * True when the blocked games file lists gameCode, ignoring case; false before it is loaded.
     */
    public boolean isGameLocked(String gameCode) {
        if (blockedGames == null || blockedGames.games == null || gameCode == null) {
            return false;
        }
        for (String game : blockedGames.games) {
            if (gameCode.equalsIgnoreCase(game)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The blocked games file.
     */
    public static class BlockedGames {
        @SerializedName("games")
        private List<String> games;
    }
}
