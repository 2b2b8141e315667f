// Stand-in for Realm (io.realm:realm-android), whose native core does not run on the JVM. It keeps the
// objects of the default store in memory, one list per class; copyToRealmOrUpdate replaces the object that
// has the same @PrimaryKey value. Change listeners of query results run when a write transaction commits.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Object LOCK = new Object();
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final List<WeakReference<RealmResults<?>>> observedResults = new ArrayList<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> beforeTransaction = new HashMap<>();

    private Realm() {
    }

    /**
     * Only checks the context; Realm's init also loads its native library and sets a default
     * configuration.
     */
    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (LOCK) {
            defaultConfiguration = configuration;
            defaultInstance = null;
        }
    }

    /**
     * Throws until setDefaultConfiguration runs, even after init, and gives all threads one
     * instance, where Realm keeps one per thread.
     */
    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration before calling this method.");
            }
            if (defaultInstance == null) {
                defaultInstance = new Realm();
            }
            return defaultInstance;
        }
    }

    /**
     * Re-entering on the same thread just retakes the snapshot here; Realm throws
     * IllegalStateException when a write transaction is already open.
     */
    public void beginTransaction() {
        writeLock.lock();
        synchronized (tables) {
            beforeTransaction.clear();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                beforeTransaction.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        writeLock.unlock();
        // Listeners run at once on the committing thread here; Realm delivers changes later
        // through each thread's Looper.
        notifyResults();
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    /** Puts back the rows that the store held when the transaction began. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (tables) {
            tables.clear();
            tables.putAll(beforeTransaction);
        }
        writeLock.unlock();
    }

    /** The objects here are never bound to the store, so a copy is a list of the same objects. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(object);
        }
        return copied;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores and returns the argument itself, not a managed copy as Realm does, so later changes
     * to it reach the store outside a transaction.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Field key = primaryKeyField(object.getClass());
        List<Object> table = table(object.getClass());
        synchronized (tables) {
            Object keyValue = read(key, object);
            for (int i = 0; i < table.size(); i++) {
                Object stored = table.get(i);
                if (stored == object || equal(read(key, stored), keyValue)) {
                    table.set(i, object);
                    return object;
                }
            }
            table.add(object);
        }
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealmOrUpdate(object));
        }
        return copied;
    }

    /**
     * Does nothing here, unlike Realm, which releases the instance.
     */
    public void close() {
    }

    <E> List<E> snapshot(Class<E> clazz) {
        synchronized (tables) {
            List<E> rows = new ArrayList<>();
            for (Object row : table(clazz)) {
                rows.add(clazz.cast(row));
            }
            return rows;
        }
    }

    void remove(Class<?> clazz, List<?> rows) {
        checkInTransaction();
        synchronized (tables) {
            List<Object> table = table(clazz);
            for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
                Object stored = it.next();
                for (Object row : rows) {
                    if (row == stored) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    void observe(RealmResults<?> results) {
        synchronized (observedResults) {
            observedResults.add(new WeakReference<RealmResults<?>>(results));
        }
    }

    private void notifyResults() {
        List<RealmResults<?>> toNotify = new ArrayList<>();
        synchronized (observedResults) {
            for (Iterator<WeakReference<RealmResults<?>>> it = observedResults.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    toNotify.add(results);
                }
            }
        }
        for (RealmResults<?> results : toNotify) {
            results.refresh();
        }
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private List<Object> table(Class<?> clazz) {
        synchronized (tables) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
