package com.bralevo.unified.main;

import com.bralevo.game.GameLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open category rows of the main screen from starting with the same games: games that
 * an earlier row already shows up front move to the back of later rows.
 */
public class AutoRearranging {

    /**
     * How many games at the front of a row count as shown.
     */
    static final int GAMES_SHOWN_PER_ROW = 6;

    private final GameLayer gameLayer;
    private final FeatureConfig featureConfig;
    private final Map<String, List<LobbyGameInfo>> rearranged = new HashMap<>();

    public AutoRearranging(GameLayer gameLayer, FeatureConfig featureConfig) {
        this.gameLayer = gameLayer;
        this.featureConfig = featureConfig;
    }

    /**
     * Goes through the open category rows in screen order and works out each row's order.
     */
    public void rearrangeGames(List<Section> sections) {
        rearranged.clear();
        Set<String> shown = new HashSet<>();
        for (Section section : sections) {
            if (!(section instanceof OpenedCategorySection)) {
                continue;
            }
            Category category = gameLayer.getCategory(((OpenedCategorySection) section).getCategoryId());
            if (category == null || rearranged.containsKey(category.getId())) {
                continue;
            }
            List<LobbyGameInfo> fresh = new ArrayList<>();
            List<LobbyGameInfo> seen = new ArrayList<>();
            for (LobbyGameInfo game : gameLayer.getLobbyGames(category)) {
                (shown.contains(game.getId()) ? seen : fresh).add(game);
            }
            List<LobbyGameInfo> ordered = new ArrayList<>(fresh);
            ordered.addAll(seen);
            for (int i = 0; i < Math.min(GAMES_SHOWN_PER_ROW, ordered.size()); i++) {
                shown.add(ordered.get(i).getId());
            }
            rearranged.put(category.getId(), ordered);
        }
    }

    /**
     * The category's games in row order; categories not rearranged keep their own order.
     */
    public List<LobbyGameInfo> getCategoryGames(Category category) {
        List<LobbyGameInfo> games = featureConfig.isGamesAutoRearrangingDisabled() ? null : rearranged.get(category.getId());
        return games != null ? games : gameLayer.getLobbyGames(category);
    }
}
