/*
 * Keeps the ids of the games currently open, in the order they were opened, and uses that list to
 * order the lobby games that support multi-game play. Opening a game appends its id and stores a
 * last-played date through RecentlyPlayed, closing it removes the id, and starting the
 * multiple-games activity empties the list. getAvailableGames filters the repository's lobby games
 * and then sorts them by that list.
 */
package com.bralevo.game.multiplegames;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.recentlyplayed.RecentlyPlayed;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MultipleGamesManagerImpl implements MultipleGamesManager {

    /**
     * Ids in opening order; a game opened twice without closing appears twice, and indexOf only
     * sees the first entry.
     */
    private final List<String> openedGames = new ArrayList<>();

    private final GamesRepository gamesRepository;
    private final RecentlyPlayed recentlyPlayed;

    public MultipleGamesManagerImpl(GamesRepository gamesRepository, RecentlyPlayed recentlyPlayed) {
        this.gamesRepository = gamesRepository;
        this.recentlyPlayed = recentlyPlayed;
    }

    @Override
    public List<LobbyGameInfo> getAvailableGames() {
        List<LobbyGameInfo> games = new ArrayList<>(gamesRepository.getLobbyGames(new GamesRepository.Filter() {
            @Override
            public boolean call(LobbyGameInfo gameInfo) {
                return Utils.hasGameMultiGameSupport(gameInfo);
            }
        }));

        // Sorts by descending position in openedGames, and ids not in the list get -1 so they go
        // last; with opened [a, b] and unopened c the result is b, a, c, and Collections.sort is
        // stable so unopened games keep the repository's order.
        Collections.sort(games, new Comparator<LobbyGameInfo>() {
            @Override
            public int compare(LobbyGameInfo gameInfo1, LobbyGameInfo gameInfo2) {
                return openedGames.indexOf(gameInfo2.getId()) - openedGames.indexOf(gameInfo1.getId());
            }
        });

        return games;
    }

    @Override
    public void onMultipleGamesActivityStarted() {
        openedGames.clear();
    }

    @Override
    public void onGameOpened(String gameId) {
        openedGames.add(gameId);
        saveLastPlayedDate(gameId);
    }

    @Override
    public void onGameClosed(String gameId) {
        // Removes only the first matching entry; an unknown id leaves the list unchanged.
        openedGames.remove(gameId);
    }

    private void saveLastPlayedDate(String gameId) {
        LobbyGameInfo gameInfo = gamesRepository.getLobbyGame(gameId);
        // Games the repository no longer returns are still tracked as open, but no last-played
        // date is written for them.
        if (gameInfo != null) {
            recentlyPlayed.saveLastPlayedDate(gameInfo, new Date());
        }
    }
}
