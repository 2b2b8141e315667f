package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

/**
 * Section showing one game tour of the game tour config.
 */
public class GameTourSection extends Section {
    @SerializedName("game_tour_id")
    private String gameTourId;

    public String getGameTourId() {
        return gameTourId;
    }

    @Override
    protected Section newCopyInstance() {
        return new GameTourSection();
    }

    @Override
    public GameTourSection copy() {
        // The base class has already copied type, id and filter.
        GameTourSection result = (GameTourSection) super.copy();
        result.gameTourId = gameTourId;
        return result;
    }
}
