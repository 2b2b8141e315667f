// Stand-in for Realm's RealmObject (io.realm:realm-android), whose native core does not run on the JVM.
// Objects of the in-memory store are plain Java objects.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
