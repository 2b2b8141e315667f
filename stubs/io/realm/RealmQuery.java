// Stand-in for Realm's RealmQuery (io.realm:realm-android): conditions on fields by name, joined by AND
// unless or() stands between them, evaluated over the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean matches(Object row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    /** Groups joined by OR; the conditions inside one group are joined by AND. */
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return addEqual(fieldName, value);
    }

    /**
     * A row whose field is not a number just fails to match here, where Realm throws
     * IllegalArgumentException for a non-numeric field.
     */
    public RealmQuery<E> greaterThan(String fieldName, final long value) {
        final Field field = Realm.field(clazz, fieldName);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object fieldValue = Realm.read(field, row);
                return fieldValue instanceof Number && ((Number) fieldValue).longValue() > value;
            }
        });
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new IllegalStateException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<Condition>());
        return this;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, this, fieldName, sortOrder);
    }

    List<E> evaluate(String sortField, final Sort sortOrder) {
        List<E> rows = evaluate();
        if (sortField != null) {
            final Field field = Realm.field(clazz, sortField);
            Collections.sort(rows, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    Comparable<Object> va = (Comparable<Object>) Realm.read(field, a);
                    Comparable<Object> vb = (Comparable<Object>) Realm.read(field, b);
                    int result = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : va.compareTo(vb));
                    return sortOrder == Sort.DESCENDING ? -result : result;
                }
            });
        }
        return rows;
    }

    private List<E> evaluate() {
        List<E> matching = new ArrayList<>();
        for (E row : realm.snapshot(clazz)) {
            if (matches(row)) {
                matching.add(row);
            }
        }
        return matching;
    }

    private boolean matches(Object row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }
            // An empty last group, left by a trailing or(), matches every row here, where Realm
            // rejects the query for missing the right-hand side of OR.
            if (all) return true;
        }
        return false;
    }

    private RealmQuery<E> addEqual(String fieldName, final Object value) {
        final Field field = Realm.field(clazz, fieldName);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                return Realm.equal(Realm.read(field, row), value);
            }
        });
    }

    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }
}
