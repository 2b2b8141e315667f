package com.bralevo.middle;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Brings a games database written by an older schema version up to date, one version at a time:
 * version 1 adds the bets per line of a game record, version 2 the date of its last favorite
 * change, version 3 the search history.
 */
public class DBMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            RealmObjectSchema gameRecord = schema.get("GameRecord");
            if (gameRecord != null && !gameRecord.hasField("betsPerLine")) {
                gameRecord.addField("betsPerLine", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 1) {
            RealmObjectSchema gameRecord = schema.get("GameRecord");
            if (gameRecord != null && !gameRecord.hasField("favoritesChangeDate")) {
                gameRecord.addField("favoritesChangeDate", long.class);
            }
            oldVersion++;
        }
        if (oldVersion == 2) {
            if (schema.get("SearchGameRecord") == null) {
                schema.create("SearchGameRecord")
                        .addField("id", String.class)
                        .addField("searchDate", long.class);
            }
            oldVersion++;
        }
    }
}
