/*
 * Reads and writes the search history with Realm on the io scheduler. Each method opens the
 * default Realm instance inside a Single's callable and closes it in finally, so the read returns
 * detached copies rather than Realm-managed objects. saveToHistory upserts by game id, so
 * reopening a game refreshes its date instead of adding a second record.
 */
package com.bralevo.middle.search;

import com.bralevo.middle.model.search.SearchGameRecord;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * The games opened from search, kept in the games database: one record per game with the time it
 * was last opened, newest first, at most MAX_HISTORY_SIZE of them.
 */
public class SearchHistoryDb {

    /**
     * Used both as the read limit and as the trim threshold. With 12 records after a save, the 2
     * oldest, at sorted indexes 10 and 11, are deleted.
     */
    private static final int MAX_HISTORY_SIZE = 10;
    private static final String FIELD_SEARCH_DATE = "searchDate";

    Single<List<SearchGameRecord>> getLastSearchedGames() {
        return Single.fromCallable(new Callable<List<SearchGameRecord>>() {
            @Override
            public List<SearchGameRecord> call() throws Exception {
                Realm realm = Realm.getDefaultInstance();
                try {
                    RealmResults<SearchGameRecord> records = realm.where(SearchGameRecord.class)
                            .findAllSorted(FIELD_SEARCH_DATE, Sort.DESCENDING);
                    // copyFromRealm detaches the records so they stay usable after the realm
                    // closes below. The min keeps subList in range when fewer than ten records
                    // exist.
                    return new ArrayList<>(realm.copyFromRealm(records.subList(0, Math.min(MAX_HISTORY_SIZE, records.size()))));
                } finally {
                    realm.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Records the game as searched at date, and drops the oldest records beyond the history size.
     */
    Single<Void> saveToHistory(final LobbyGameInfo gameInfo, final Date date) {
        return Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(new SearchGameRecord(gameInfo.getId(), date.getTime()));
                    RealmResults<SearchGameRecord> records = realm.where(SearchGameRecord.class)
                            .findAllSorted(FIELD_SEARCH_DATE, Sort.DESCENDING);
                    if (records.size() > MAX_HISTORY_SIZE) {
                        // Taken into a separate list first so the deletions below do not act on
                        // the results being walked.
                        List<SearchGameRecord> outdated = new ArrayList<>(records.subList(MAX_HISTORY_SIZE, records.size()));
                        for (SearchGameRecord record : outdated) {
                            realm.where(SearchGameRecord.class).equalTo("id", record.getId()).findAll().deleteAllFromRealm();
                        }
                    }
                    realm.commitTransaction();
                    return null;
                } finally {
                    // Rolls back when anything threw before the commit, so a failed save leaves
                    // the stored history unchanged.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
