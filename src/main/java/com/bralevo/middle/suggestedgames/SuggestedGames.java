package com.bralevo.middle.suggestedgames;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Suggestions added to the player's recently played games.
 */
public interface SuggestedGames {

    /**
     * The recently played games followed by the suggested games not among them.
     */
    List<LobbyGameInfo> getMergedGamesList(List<LobbyGameInfo> recentlyPlayed);
}
