package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.game.GameTourModel;

import java.util.List;

/**
 * The game tours of the layout.
 */
public class GameTourConfig {
    @SerializedName("game_tours")
    private List<GameTourModel> gameTours;

    /**
     * The tour with the given id, or null.
     */
    public GameTourModel getGameTour(String id) {
        if (gameTours != null && id != null) {
            for (GameTourModel gameTour : gameTours) {
                if (id.equals(gameTour.getId())) {
                    return gameTour;
                }
            }
        }
        return null;
    }
}
