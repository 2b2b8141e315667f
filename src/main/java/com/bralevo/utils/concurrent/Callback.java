package com.bralevo.utils.concurrent;

/**
 * Receives the outcome of an asynchronous operation: either a result or the failure cause.
 *
 * @param <T> the result type
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(Throwable cause);
}
