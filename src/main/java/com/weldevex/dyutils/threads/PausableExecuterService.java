/*
 * Each worker checks the pause flag in beforeExecute, under the lock, just before it runs a task,
 * and blocks on the condition while the flag is set. Resume clears the flag and wakes every
 * waiting worker. A task already running when pause is called finishes normally.
 */
package com.weldevex.dyutils.threads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread pool that can hold back its queued tasks: while paused, scheduled tasks wait in the
 * queue and run in order once resume is called.
 */
public class PausableExecuterService extends ThreadPoolExecutor {

    private final ReentrantLock mPauseLock = new ReentrantLock();
    private final Condition mUnpaused = mPauseLock.newCondition();
    private boolean mPaused;

    public PausableExecuterService(int threads, ThreadFactory threadFactory, boolean startPaused) {
        // Core and maximum sizes are equal and the queue is unbounded, so exactly the given number
        // of threads run and extra tasks wait in the queue.
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        mPaused = startPaused;
    }

    public void schedule(Runnable task) {
        execute(task);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        mPauseLock.lock();
        try {
            // This is a loop because await can wake spuriously.
            while (mPaused) {
                mUnpaused.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the task then runs even if the pool is still paused.
            t.interrupt();
        } finally {
            mPauseLock.unlock();
        }
    }

    public void pause() {
        mPauseLock.lock();
        try {
            mPaused = true;
        } finally {
            mPauseLock.unlock();
        }
    }

    public void resume() {
        mPauseLock.lock();
        try {
            mPaused = false;
            mUnpaused.signalAll();
        } finally {
            mPauseLock.unlock();
        }
    }
}
