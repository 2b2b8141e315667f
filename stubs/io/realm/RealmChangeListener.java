// Stand-in for Realm's RealmChangeListener (io.realm:realm-android).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
