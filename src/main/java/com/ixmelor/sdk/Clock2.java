package com.ixmelor.sdk;

/**
 * The SDK's wall clock, in milliseconds since the epoch.
 */
public final class Clock2 {

    private Clock2() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
