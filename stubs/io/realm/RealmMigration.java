// Stand-in for Realm's RealmMigration (io.realm:realm-android): run when a stored schema is older than the
// configured schema version. The in-memory store keeps nothing between runs, so it never finds an older one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
