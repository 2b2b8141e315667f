/*
 * Builds recently played lists of lobby games from the repository's game records. The asynchronous
 * methods read fresh records each time, keep only those whose game id maps to a lobby game, and
 * copy the record's last-played time onto that game. The synchronous list instead walks a cached
 * record list. The constructor fills that cache once, and each saveLastPlayedDate refreshes it
 * after its save, so the cache can lag until those loads finish.
 */
package com.bralevo.middle.recentlyplayed;

import android.support.annotation.NonNull;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.model.favorites.GameRecord;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

public class RecentlyPlayedImpl implements RecentlyPlayed {

    /**
     * Size used by getRecentlyPlayed() when no count is given.
     */
    public static final int DEFAULT_RECENTLY_PLAYED_LIMIT = 9;

    private final GamesRepository gamesRepository;

    /**
     * Starts empty, so getRecentlyPlayedList returns an empty list until the first load delivers;
     * the list is replaced as a whole, never changed in place.
     */
    private List<GameRecord> recentlyPlayedCached = new ArrayList<>();

    public RecentlyPlayedImpl(@NonNull GamesRepository gamesRepository) {
        this.gamesRepository = gamesRepository;

        gamesRepository.getRecentlyPlayed().subscribe(new Action1<List<GameRecord>>() {
            @Override
            public void call(List<GameRecord> gameRecords) {
                recentlyPlayedCached = gameRecords;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The cache stays empty when the first load fails.
            }
        });
    }

    @NonNull
    @Override
    public Single<List<LobbyGameInfo>> getRecentlyPlayed() {
        return getRecentlyPlayed(DEFAULT_RECENTLY_PLAYED_LIMIT);
    }

    @NonNull
    @Override
    public Single<List<LobbyGameInfo>> getRecentlyPlayed(int count) {
        // take runs after the filter, so records without a lobby game don't use up the limit; e.g.
        // count 9 with 12 records of which 2 are unmatched yields the first 9 of the 10 matched.
        // Fewer matches give a shorter list, and none gives an empty list.
        return getRecentlyPlayedInfo()
                .take(count)
                .toList()
                .toSingle();
    }

    @NonNull
    @Override
    public Single<List<LobbyGameInfo>> getAllRecentlyPlayed() {
        return getRecentlyPlayedInfo()
                .toList()
                .toSingle();
    }

    @NonNull
    @Override
    public List<LobbyGameInfo> getRecentlyPlayedList() {
        final List<LobbyGameInfo> recentlyPlayed = new ArrayList<>();
        // Keeps cache order; unlike the asynchronous path, the record's last-played time is not
        // copied onto the lobby game here.
        for(GameRecord record : recentlyPlayedCached) {
            final LobbyGameInfo lobbyGameInfo = gamesRepository.getLobbyGame(record.getGameId());
            if(lobbyGameInfo != null) {
                recentlyPlayed.add(lobbyGameInfo);
            }
        }

        return recentlyPlayed;
    }

    @Override
    public void saveLastPlayedDate(@NonNull GameInfo gameInfo, @NonNull Date date) {

        // Updates the lobby game in memory at once, so it shows the new time before the repository
        // save completes.
        final LobbyGameInfo lobbyGameInfo = gamesRepository.getLobbyGame(gameInfo.getId());
        if(lobbyGameInfo != null) {
            lobbyGameInfo.setLastPlayedDate(date.getTime());
        }

        // The reload runs only after the save succeeds, so the cache picks up the new order.
        gamesRepository.saveLastPlayedDate(gameInfo, date.getTime())
                .flatMap(new Func1<Void, Single<List<GameRecord>>>() {
                    @Override
                    public Single<List<GameRecord>> call(Void aVoid) {
                        return gamesRepository.getRecentlyPlayed();
                    }
                })
                .subscribe(new Action1<List<GameRecord>>() {
                    @Override
                    public void call(List<GameRecord> gameRecords) {
                        recentlyPlayedCached = gameRecords;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The cached list is kept as it is when the save or reload fails.
                    }
                });
    }

    private Observable<LobbyGameInfo> getRecentlyPlayedInfo() {
        return gamesRepository.getRecentlyPlayed().toObservable()
                .flatMap(new Func1<List<GameRecord>, Observable<GameRecord>>() {
                    @Override
                    public Observable<GameRecord> call(List<GameRecord> gameRecords) {
                        return Observable.from(gameRecords);
                    }
                })
                .filter(new Func1<GameRecord, Boolean>() {
                    @Override
                    public Boolean call(GameRecord gameRecord) {
                        // The map step looks the game up again and relies on this filter having
                        // seen a non-null result for the same id.
                        return gamesRepository.getLobbyGame(gameRecord.getGameId()) != null;
                    }
                })
                .map(new Func1<GameRecord, LobbyGameInfo>() {
                    @Override
                    public LobbyGameInfo call(GameRecord gameRecord) {
                        final LobbyGameInfo lobbyGameInfo = gamesRepository.getLobbyGame(gameRecord.getGameId());
                        // Copies the stored time onto the lobby game object that getLobbyGame
                        // returned.
                        lobbyGameInfo.setLastPlayedDate(gameRecord.getLastPlayedDate());
                        return lobbyGameInfo;
                    }
                });
    }
}
