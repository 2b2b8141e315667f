/*
 * Supplies the Fresco image pipeline with three single-thread executors. Local storage reads,
 * local storage writes and decoding all share one thread at default priority, so those jobs run
 * one at a time in the order they are submitted. Background tasks and lightweight background tasks
 * each get their own thread, and both threads come from one factory at background priority. The
 * executors are built once in the constructor, and every getter returns the same instance each
 * time.
 */
package com.bralevo.unified.utils;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FrescoExecutorSupplier implements ExecutorSupplier {
    private final Executor mainExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightweightBackgroundExecutor;

    public FrescoExecutorSupplier() {
        mainExecutor = Executors.newSingleThreadExecutor();
        // One factory is shared by both background executors, so both of their threads run at
        // THREAD_PRIORITY_BACKGROUND.
        ThreadFactory backgroundPriorityThreadFactory = new PriorityThreadFactory(
                Process.THREAD_PRIORITY_BACKGROUND);
        backgroundExecutor = Executors.newSingleThreadExecutor(
                backgroundPriorityThreadFactory);
        lightweightBackgroundExecutor = Executors.newSingleThreadExecutor(
                backgroundPriorityThreadFactory);
    }

    @Override
    public Executor forLocalStorageRead() {
        // Reads, writes and decodes all go through this one thread, so a slow disk read delays any
        // pending decode.
        return mainExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return mainExecutor;
    }

    @Override
    public Executor forDecode() {
        return mainExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightBackgroundExecutor;
    }
}
