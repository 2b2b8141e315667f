// Stand-in for Realm's Sort (io.realm:realm-android).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
