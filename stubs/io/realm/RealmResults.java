// Stand-in for Realm's RealmResults (io.realm:realm-android): a live list of the rows a query matches. It
// is re-evaluated, and its change listeners called, each time a write transaction commits.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.rows = query.evaluate(sortField, sortOrder);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        List<E> toDelete = new ArrayList<>(rows);
        realm.remove(query.getModelClass(), toDelete);
        rows = new ArrayList<>();
        return !toDelete.isEmpty();
    }

    /**
     * Accepts listeners on any thread here; Realm throws IllegalStateException on a thread without
     * a Looper.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (listeners.isEmpty()) {
            realm.observe(this);
        }
        listeners.add(listener);
    }

    void refresh() {
        rows = query.evaluate(sortField, sortOrder);
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
