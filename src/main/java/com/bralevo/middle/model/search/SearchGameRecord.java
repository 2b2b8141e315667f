package com.bralevo.middle.model.search;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A game the user opened from search, with the time it was opened.
 */
public class SearchGameRecord extends RealmObject {
    @PrimaryKey
    private String id;
    private long searchDate;

    public SearchGameRecord() {
    }

    public SearchGameRecord(String id, long searchDate) {
        this.id = id;
        this.searchDate = searchDate;
    }

    public String getId() {
        return id;
    }
}
