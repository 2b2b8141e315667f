package com.ixmelor.sdk;

/**
 * The SDK's wall clock, in milliseconds since the epoch.
 */
public final class Clock {

    private Clock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
