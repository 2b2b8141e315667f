/*
 * Copies recentlyPlayed, then appends the games of the suggested category whose ids are not
 * already present, keeping the order of both sources. A missing feature config, a disabled feature
 * or a missing category returns just the copy.
 */
package com.bralevo.middle.suggestedgames;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Suggests the games of the "suggested_games" category of the game content, when the suggested
 * games feature is on.
 */
public class SuggestedGamesImpl implements SuggestedGames {

    static final String SUGGESTED_GAMES_CATEGORY = "suggested_games";

    private final GamesRepository gamesRepository;
    private final Repository repository;

    public SuggestedGamesImpl(GamesRepository gamesRepository, Repository repository) {
        this.gamesRepository = gamesRepository;
        this.repository = repository;
    }

    @Override
    public List<LobbyGameInfo> getMergedGamesList(List<LobbyGameInfo> recentlyPlayed) {
        List<LobbyGameInfo> merged = new ArrayList<>(recentlyPlayed);
        // The input is copied first in every case, so callers can change the result without
        // touching recentlyPlayed.
        if (repository.getFeatureConfig() == null || !repository.getFeatureConfig().isSuggestedGamesEnabled()) {
            return merged;
        }
        Category suggested = gamesRepository.getCategory(SUGGESTED_GAMES_CATEGORY);
        if (suggested == null) {
            return merged;
        }
        // Seeded with the recent ids so that add returns false for duplicates. For example, recent
        // [a, b] and suggested [b, c] give [a, b, c].
        Set<String> ids = new HashSet<>();
        for (LobbyGameInfo game : recentlyPlayed) {
            ids.add(game.getId());
        }
        for (LobbyGameInfo game : gamesRepository.getLobbyGames(suggested)) {
            if (ids.add(game.getId())) {
                merged.add(game);
            }
        }
        return merged;
    }
}
