// Stand-in for play-services-tasks' Task, which no registry this build uses serves: a result that is
// either already set or set later, with listeners called once it is.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls listeners on the thread that completes the task or registers them, not on the main thread
 * as the library does, and is completed directly rather than through a TaskCompletionSource.
 */
public class Task<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Returns null before completion or after failure, whereas the library throws.
     */
    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        boolean callNow;
        synchronized (this) {
            callNow = complete;
            if (!callNow) completeListeners.add(listener);
        }
        if (callNow) listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        Exception failure;
        synchronized (this) {
            failure = complete ? exception : null;
            if (!complete) failureListeners.add(listener);
        }
        if (failure != null) listener.onFailure(failure);
        return this;
    }

    public void setResult(TResult result) {
        finish(result, null);
    }

    public void setException(@NonNull Exception exception) {
        finish(null, exception);
    }

    private void finish(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> onComplete;
        List<OnFailureListener> onFailure;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            this.result = result;
            this.exception = exception;
            onComplete = new ArrayList<>(completeListeners);
            onFailure = new ArrayList<>(failureListeners);
            completeListeners.clear();
            failureListeners.clear();
        }
        if (exception != null) {
            for (OnFailureListener listener : onFailure) listener.onFailure(exception);
        }
        for (OnCompleteListener<TResult> listener : onComplete) listener.onComplete(this);
    }
}
