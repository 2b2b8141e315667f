package com.bralevo.middle.search;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

import rx.Single;

/**
 * Game search over the lobby games, with a history of opened results.
 */
public interface Search {

    Single<List<LobbyGameInfo>> filterGames(String searchTerm);

    Single<List<LobbyGameInfo>> getSearchHistory();

    void saveToSearchHistory(LobbyGameInfo gameInfo);
}
