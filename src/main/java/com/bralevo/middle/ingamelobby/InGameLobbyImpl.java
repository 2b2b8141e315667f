package com.bralevo.middle.ingamelobby;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;

/**
 * InGameLobby over the in-game lobby config of the repository and the lobby games.
 */
public class InGameLobbyImpl implements InGameLobby {

    private final Repository repository;
    private final GamesRepository gamesRepository;

    public InGameLobbyImpl(Repository repository, GamesRepository gamesRepository) {
        this.repository = repository;
        this.gamesRepository = gamesRepository;
    }
}
