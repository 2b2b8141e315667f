/*
 * Keeps per-game records (a favorite flag with its change time, the last played time and bets per
 * line) and pending favorite actions in the default Realm, exposing each operation as an Rx
 * Observable, Single or Completable. Toggling a favorite upserts both a GameRecord and a
 * FavoriteAction. mergeWithFavoritesFromServer applies a server list only to games that have no
 * pending action, and removeFavoriteActions deletes the actions for the given games. At
 * construction, a live query of favorite records, newest change first, starts feeding both
 * favoritesChangeSubject and the in-memory id set read by isFavorite. Both stay empty until that
 * query first runs on the main thread.
 */
package com.bralevo.middle.data.games;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.middle.model.favorites.FavoriteAction;
import com.bralevo.middle.model.favorites.GameRecord;
import com.bralevo.unified.commons.model.GameInfo;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class GamesDatabase {

    /**
     * Joins and splits the bets-per-line string stored in each GameRecord.
     */
    private static final String BET_PER_LINE_SEPARATOR = ",";

    /**
     * Replays the latest favorites list to each new subscriber and pushes every later change.
     */
    private BehaviorSubject<List<GameRecord>> favoritesChangeSubject;
    /**
     * Mirror of favorite game ids, rebuilt from the live query so that isFavorite needs no Realm
     * access.
     */
    private Set<String> favoritesSet;

    GamesDatabase() {
        favoritesChangeSubject = BehaviorSubject.create();
        favoritesSet = new HashSet<>();
        addInternalFavoritesListener();
    }

    Observable<FavoriteAction> addFavoriteAction(final String gameId, final boolean isFavorite) {
        // Deferred so the Realm write happens at subscribe time on the io scheduler. Each
        // subscription writes again.
        return Observable.defer(new Func0<Observable<FavoriteAction>>() {
            @Override
            public Observable<FavoriteAction> call() {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                FavoriteAction action = new FavoriteAction(gameId, isFavorite);
                GameRecord record = realm.where(GameRecord.class).equalTo("gameId", gameId).findFirst();
                // A new record starts with the requested flag. An existing managed record is
                // updated in place inside the open transaction.
                if (record == null) {
                    record = new GameRecord(gameId, isFavorite);
                } else {
                    record.setFavorite(isFavorite);
                }
                // Stamped in both cases, so a changed game moves to the head of the favorites
                // list, which is sorted by this date.
                record.setFavoritesChangeDate(System.currentTimeMillis());
                // The action and the record are committed together in one transaction, so a record
                // never changes without its pending action.
                realm.copyToRealmOrUpdate(action);
                realm.copyToRealmOrUpdate(record);
                realm.commitTransaction();
                realm.close();
                return Observable.just(action);
            }
        }).subscribeOn(Schedulers.io());
    }

    Single<Void> removeFavoriteActions(final List<String> games) {
        return Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                RealmQuery<FavoriteAction> query = realm.where(FavoriteAction.class);
                boolean first = true;
                // Chains equality tests with OR, so ["a","b"] becomes gameId == "a" OR gameId ==
                // "b". An empty list adds no condition, so findAll then matches, and deletes,
                // every FavoriteAction.
                for (String gamesId : games) {
                    // match any of the given game ids
                    if (!first) {
                        query = query.or();
                    }
                    query = query.equalTo("gameId", gamesId);
                    first = false;
                }
                query.findAll().deleteAllFromRealm();
                realm.commitTransaction();
                realm.close();
                return null;
            }
        }).subscribeOn(Schedulers.io());
    }

    Observable<List<GameRecord>> getFavorites() {
        // Subscribers are called on the main thread, where the subject is also fed.
        return favoritesChangeSubject.observeOn(AndroidSchedulers.mainThread());
    }

    Single<Void> mergeWithFavoritesFromServer(final List<String> games) {
        return Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Realm realm = Realm.getDefaultInstance();
                try {
                    // Ids are removed from this set as matching local records are seen. Whatever
                    // is left is the set of server favorites that have no record yet.
                    HashSet<String> gamesSet = new HashSet<>(games);
                    realm.beginTransaction();
                    List<GameRecord> records = new ArrayList<>();
                    // Copied into a plain list so that new records can be appended and everything
                    // upserted in one call.
                    records.addAll(realm.where(GameRecord.class).findAll());
                    for (GameRecord record : records) {
                        String gameId = record.getGameId();
                        FavoriteAction action = realm.where(FavoriteAction.class).equalTo("gameId", gameId).findFirst();
                        // A pending local action wins over the server. For example, with local
                        // records a (favorite, no action) and b (with action) and server list [b,
                        // c], a becomes non-favorite, b is untouched and c is created as a
                        // favorite.
                        if (action == null) {
                            record.setFavorite(gamesSet.contains(gameId));
                            record.setFavoritesChangeDate(System.currentTimeMillis());
                        }
                        gamesSet.remove(gameId);
                    }
                    for (String gameId : gamesSet) {
                        FavoriteAction action = realm.where(FavoriteAction.class).equalTo("gameId", gameId).findFirst();
                        // Ids with a pending action are skipped here as well, so the server cannot
                        // create a record the user has just changed.
                        if (action == null) {
                            GameRecord record = new GameRecord(gameId, true);
                            record.setFavoritesChangeDate(System.currentTimeMillis());
                            records.add(record);
                        }
                    }
                    realm.copyToRealmOrUpdate(records);
                    realm.commitTransaction();
                    return null;
                } catch (Exception e) {
                    // Any failure rolls back the open transaction and rethrows, so the Single
                    // errors. The finally block closes the Realm on both paths.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    throw e;
                } finally {
                    realm.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    boolean isFavorite(String gameId) {
        // Reads only the in-memory mirror, so it can lag behind a write until the change listener
        // has run.
        return favoritesSet.contains(gameId);
    }

    Observable<FavoriteAction> getFavoriteActions() {
        return Observable.defer(new Func0<Observable<FavoriteAction>>() {
            @Override
            public Observable<FavoriteAction> call() {
                Realm realm = Realm.getDefaultInstance();
                try {
                    // copyFromRealm detaches the actions so they remain usable after the Realm is
                    // closed below.
                    return Observable.from(realm.copyFromRealm(realm.where(FavoriteAction.class).findAll()));
                } finally {
                    realm.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    Single<List<GameRecord>> getRecentlyPlayed() {
        return Single.defer(new Func0<Single<List<GameRecord>>>() {
            @Override
            public Single<List<GameRecord>> call() {
                // Emits managed records on the main thread, not detached copies, so they must be
                // used on that thread.
                return Observable.from(getRecentlyPlayedRecords()).toList().toSingle();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only records with a positive lastPlayedDate count as played, most recent first.
     */
    private RealmResults<GameRecord> getRecentlyPlayedRecords() {
        Realm realm = Realm.getDefaultInstance();
        return realm
                .where(GameRecord.class)
                .greaterThan("lastPlayedDate", 0)
                .findAllSorted("lastPlayedDate", Sort.DESCENDING);
    }

    Single<Void> saveLastPlayedDate(final GameInfo gameInfo, final long time) {
        return Single.defer(new Func0<Single<Void>>() {
            @Override
            public Single<Void> call() {
                Realm realm = Realm.getDefaultInstance();
                GameRecord gameRecord = realm.where(GameRecord.class).equalTo("gameId", gameInfo.getId())
                        .findFirst();
                realm.beginTransaction();
                if (gameRecord == null) {
                    // A game played for the first time gets a non-favorite record, so playing
                    // never marks a favorite.
                    gameRecord = new GameRecord(gameInfo.getId(), false);
                }
                gameRecord.setLastPlayedDate(time);
                realm.copyToRealmOrUpdate(gameRecord);
                realm.commitTransaction();
                return Single.<Void>just(null);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits null when there is no record or the stored string is null or empty.
     */
    Single<long[]> getBetsPerLine(@NonNull final String gameId) {
        return Single
                .fromCallable(new Callable<String>() {
                    @Override
                    public String call() {
                        Realm realm = Realm.getDefaultInstance();
                        GameRecord record = realm.where(GameRecord.class).equalTo("gameId", gameId)
                                .findFirst();
                        return record == null ? null : record.getBetsPerLine();
                    }
                })
                .map(new Func1<String, long[]>() {
                    @Override
                    public long[] call(String betsPerLine) {
                        long[] betLongArray = null;
                        if (!TextUtils.isEmpty(betsPerLine)) {
                            // For example, "10,20,50" becomes [10, 20, 50]. A part that is not a
                            // number makes Long.parseLong throw, and the Single then errors.
                            String[] betsPerLineSplit = betsPerLine.split(BET_PER_LINE_SEPARATOR);
                            betLongArray = new long[betsPerLineSplit.length];
                            for (int i = 0; i < betsPerLineSplit.length; i++) {
                                betLongArray[i] = Long.parseLong(betsPerLineSplit[i]);
                            }

                        }
                        return betLongArray;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    Completable saveBetsPerLine(@NonNull final String gameId, @Nullable final long[] betsPerLine) {
        return Completable
                .fromAction(new Action0() {
                    @Override
                    public void call() {
                        Realm realm = Realm.getDefaultInstance();
                        GameRecord gameRecord = realm
                                .where(GameRecord.class)
                                .equalTo("gameId", gameId)
                                .findFirst();
                        realm.beginTransaction();
                        if (gameRecord == null) {
                            // Saving bets for an unknown game creates a non-favorite record.
                            gameRecord = new GameRecord(gameId, false);
                        }
                        String betsData = null;
                        // A null or empty array stores null, which getBetsPerLine reads back as
                        // null.
                        if (betsPerLine != null && betsPerLine.length > 0) {
                            StringBuilder stringBetData = new StringBuilder();
                            // Appends every element but the last with a separator, then the last
                            // one, so [10, 20, 50] becomes "10,20,50" with no trailing comma.
                            for (int i = 0; i < betsPerLine.length - 1; i++) {
                                stringBetData.append(betsPerLine[i]).append(BET_PER_LINE_SEPARATOR);
                            }
                            stringBetData.append(betsPerLine[betsPerLine.length - 1]);
                            betsData = stringBetData.toString();
                        }
                        gameRecord.setBetsPerLine(betsData);
                        realm.copyToRealmOrUpdate(gameRecord);
                        realm.commitTransaction();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private void addInternalFavoritesListener() {
        // Runs once on the main thread, so Realm can register the change listener on that thread's
        // looper. The Realm stays open so the live results keep updating.
        Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Realm realm = Realm.getDefaultInstance();
                final RealmResults<GameRecord> favoriteRecords = realm
                        .where(GameRecord.class)
                        .equalTo("isFavorite", true)
                        .findAllSorted("favoritesChangeDate", Sort.DESCENDING);
                updateFavoritesSet(favoriteRecords);
                // The first load is pushed before the listener is attached. After that, every
                // change updates the id set before subscribers are notified.
                favoritesChangeSubject.onNext(favoriteRecords);
                favoriteRecords.addChangeListener(new RealmChangeListener<RealmResults<GameRecord>>() {
                    @Override
                    public void onChange(RealmResults<GameRecord> element) {
                        updateFavoritesSet(element);
                        favoritesChangeSubject.onNext(element);
                    }
                });
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void updateFavoritesSet(RealmResults<GameRecord> favoriteRecords) {
        // Cleared first so that games no longer marked favorite drop out of the set.
        favoritesSet.clear();
        for (GameRecord record : favoriteRecords) {
            favoritesSet.add(record.getGameId());
        }
    }
}
