/*
 * Maps engine types to game version strings using a Gson-filled array and a lookup table that is
 * built lazily from it.
 */
package com.bralevo.middle.model.config;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

public final class GameVersionsConfig {

    @SerializedName("game_versions")
    public final GameEngineVersion[] gameEngineVersions;

    private SparseArray<String> gameEngineVersionArray;

    public GameVersionsConfig(GameEngineVersion[] gameEngineVersions) {
        this.gameEngineVersions = gameEngineVersions;
    }

    public String getGameEngineVersion(int engineType) {
        // The table is built on the first call and then reused, so later changes to
        // gameEngineVersions are not seen. If an engine type appears twice, the last version wins.
        // An unknown type returns null.
        if (gameEngineVersionArray == null) {
            gameEngineVersionArray = new SparseArray<>(gameEngineVersions.length);
            for (GameEngineVersion gameEngineVersion : gameEngineVersions) {
                gameEngineVersionArray.put(gameEngineVersion.engineType, gameEngineVersion.version);
            }
        }
        return gameEngineVersionArray.get(engineType);
    }

    public static class GameEngineVersion {

        @SerializedName("engine")
        public final int engineType;

        @SerializedName("version")
        public final String version;

        public GameEngineVersion(int engineType, String version) {
            this.engineType = engineType;
            this.version = version;
        }
    }
}
