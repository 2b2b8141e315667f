// Stand-in for Realm's DynamicRealm (io.realm:realm-android): the schema of the store being migrated.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
