package com.bralevo.ngm.uicore.common;

/**
 * Receives the stages of loading one item: start, progress in loaded/total units, finish.
 */
public interface LoadHandler<T> {

    void onStart(T item);

    void onProgress(T item, float done, float total);

    void onFinish(T item);
}
