/*
 * Numbers come from an atomic counter that starts at zero. The first thread of a factory named
 * "net" is net-1, and concurrent calls never share a number.
 */
package com.weldevex.dyutils.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads named after their owner, numbered in creation order.
 */
public class DYThreadFactry implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public DYThreadFactry(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mName + "-" + mCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
