/*
 * Single-assignment result holder: setData or setException completes it once, and a second
 * completion throws IllegalStateException. Callbacks added before completion are queued under the
 * lock and run by the completing thread; callbacks added later run at once on the thread that adds
 * them.
 */
package com.bralevo.utils.concurrent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the result of an asynchronous operation once it completes: either data or an exception.
 * Callbacks added before completion are called on completion; callbacks added later are called at
 * once.
 *
 * @param <T> the result type
 */
public class Future<T> {

    private final List<Callback<? super T>> callbacks = new ArrayList<>();
    /**
     * A separate flag is needed, since a completed future may hold null data.
     */
    private boolean done;
    private T data;
    private Throwable exception;

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized boolean hasException() {
        return exception != null;
    }

    public synchronized T data() {
        return data;
    }

    public synchronized Throwable exception() {
        return exception;
    }

    public void setData(T data) {
        final List<Callback<? super T>> toCall;
        synchronized (this) {
            if (done) {
                throw new IllegalStateException("Future is already completed");
            }
            this.data = data;
            done = true;
            // Callbacks are copied and cleared inside the lock but run outside it, so a callback
            // may call back into this future without running under its monitor.
            toCall = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Callback<? super T> callback : toCall) {
            callback.onSuccess(data);
        }
    }

    public void setException(Throwable exception) {
        final List<Callback<? super T>> toCall;
        synchronized (this) {
            if (done) {
                throw new IllegalStateException("Future is already completed");
            }
            this.exception = exception;
            done = true;
            toCall = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Callback<? super T> callback : toCall) {
            callback.onFailure(exception);
        }
    }

    public void addCallback(Callback<? super T> callback) {
        synchronized (this) {
            if (!done) {
                callbacks.add(callback);
                return;
            }
        }
        // Read outside the lock: once done is set, both setters throw, so data and exception no
        // longer change.
        if (exception != null) {
            callback.onFailure(exception);
        } else {
            callback.onSuccess(data);
        }
    }

    /**
     * @return a callback that completes this future with the outcome it receives
     */
    public Callback<T> createCallback() {
        // Passing this callback to another operation forwards that operation's outcome here; a
        // second delivery throws from setData or setException.
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                setData(result);
            }

            @Override
            public void onFailure(Throwable cause) {
                setException(cause);
            }
        };
    }
}
