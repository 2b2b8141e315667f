// Stand-in for Realm's RealmModel (io.realm:realm-android), whose native core does not run on the JVM.
package io.realm;

public interface RealmModel {
}
