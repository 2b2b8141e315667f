package com.bralevo.utils.concurrent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one asynchronous task per key and calls {@link #finish()} once every task has completed,
 * successfully or not. Results are kept per key in the order the keys were given.
 *
 * @param <K> the key type
 * @param <V> the result type
 */
public abstract class Batch<K, V> {

    private final Map<K, Future<V>> items = new LinkedHashMap<>();
    private int pending;
    private boolean started;
    private boolean finished;

    /**
     * Starts the task of one key; it completes the given future.
     */
    protected abstract void proceedItem(K key, Future<V> future);

    /**
     * Called once all the items are completed.
     */
    protected abstract void finish();

    /**
     * Decides what happens to a key given twice: true runs it again and replaces the first result,
     * false keeps the first one.
     */
    protected boolean replaceDuplicate(K key) {
        return false;
    }

    @SafeVarargs
    public final void proceed(K... keys) {
        final Map<K, Future<V>> toRun = new LinkedHashMap<>();
        synchronized (this) {
            if (started) {
                throw new IllegalStateException("Batch is already started");
            }
            started = true;
            for (K key : keys) {
                if (items.containsKey(key) && !replaceDuplicate(key)) {
                    continue;
                }
                final Future<V> future = new Future<>();
                items.put(key, future);
                toRun.put(key, future);
            }
            pending = toRun.size();
        }
        if (toRun.isEmpty()) {
            complete();
            return;
        }
        for (final Map.Entry<K, Future<V>> entry : toRun.entrySet()) {
            final Future<V> future = entry.getValue();
            future.addCallback(new Callback<V>() {
                @Override
                public void onSuccess(V result) {
                    itemDone(future);
                }

                @Override
                public void onFailure(Throwable cause) {
                    itemDone(future);
                }
            });
            try {
                proceedItem(entry.getKey(), future);
            } catch (RuntimeException e) {
                if (!future.isDone()) {
                    future.setException(e);
                }
            }
        }
    }

    private void itemDone(Future<V> future) {
        synchronized (this) {
            // A replaced future no longer counts.
            if (!items.containsValue(future)) {
                return;
            }
            pending--;
            if (pending > 0) {
                return;
            }
        }
        complete();
    }

    private void complete() {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        finish();
    }

    public synchronized Map<K, Future<V>> getItemsMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(items));
    }
}
