/*
 * Searches the games held by GamesRepository by name and keeps a history of chosen games.
 * filterGames and getSearchHistory both return Singles delivered on the main thread. History is
 * stored as id records in SearchHistoryDb and turned back into games through the repository when
 * read. saveToSearchHistory writes with the current time and does not wait for the result.
 */
package com.bralevo.middle.search;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.model.search.SearchGameRecord;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchImpl implements Search {

    private final GamesRepository gamesRepository;
    private final SearchHistoryDb db;

    public SearchImpl(GamesRepository gamesRepository) {
        this.gamesRepository = gamesRepository;
        // The history store is created here rather than passed in, so each SearchImpl has its own.
        db = new SearchHistoryDb();
    }

    @Override
    public Single<List<LobbyGameInfo>> filterGames(final String searchTerm) {
        // Deferring makes the repository query run at subscription, on the io thread, instead of
        // on the caller's thread when filterGames is called.
        return Single.defer(new Func0<Single<List<LobbyGameInfo>>>() {
            @Override
            public Single<List<LobbyGameInfo>> call() {
                return Single.just(gamesRepository.getLobbyGames(new SearchFilter(searchTerm)));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<LobbyGameInfo>> getSearchHistory() {
        return db.getLastSearchedGames()
                .map(new Func1<List<SearchGameRecord>, List<LobbyGameInfo>>() {
                    @Override
                    public List<LobbyGameInfo> call(List<SearchGameRecord> searchGameRecords) {
                        List<LobbyGameInfo> games = new ArrayList<>();
                        // Records whose game the repository no longer returns are skipped, so the
                        // result can be shorter than the history; order follows the records.
                        for (SearchGameRecord record : searchGameRecords) {
                            LobbyGameInfo game = gamesRepository.getLobbyGame(record.getId());
                            if (game != null) {
                                games.add(game);
                            }
                        }
                        return games;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void saveToSearchHistory(LobbyGameInfo gameInfo) {
        // Fire and forget: success is ignored and failures are only printed.
        db.saveToHistory(gameInfo, new Date())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void nothing) {
                        // doing nothing
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private class SearchFilter implements GamesRepository.Filter {

        final String query;

        private SearchFilter(String query) {
            this.query = query;
        }

        @Override
        public boolean call(LobbyGameInfo gameInfo) {
            // Case-insensitive substring match; for example, "roul" matches "Mega Roulette", and
            // an empty query matches every game.
            return gameInfo.getName().toLowerCase().contains(query.toLowerCase());
        }

    }
}
