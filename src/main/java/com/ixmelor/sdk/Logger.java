package com.ixmelor.sdk;

import android.util.Log;

/**
 * The SDK's log. A message is written when its level is at least the level set: 1 debug, 2
 * info, 5 error; Ixmelor.LOG_NONE (15) silences it.
 */
public final class Logger {
    private static final String PREFIX = "Ixmelor.";
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int ERROR = 5;

    private static final Logger instance = new Logger();
    private static volatile int level = INFO;
    private static volatile boolean silent = false;

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    /**
     * Turns logging back on after it was silenced; the level itself is left as it is.
     */
    public static void noOp() {
        silent = false;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }

    private static boolean enabled(int messageLevel) {
        return !silent && messageLevel >= level;
    }

    public static void debug(String tag, String message) {
        if (enabled(DEBUG)) {
            Log.d(PREFIX + tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        if (enabled(DEBUG)) {
            Log.d(PREFIX + tag, message, t);
        }
    }

    public static void info(String tag, String message) {
        if (enabled(INFO)) {
            Log.i(PREFIX + tag, message);
        }
    }

    public static void info(String tag, String message, Throwable t) {
        if (enabled(INFO)) {
            Log.i(PREFIX + tag, message, t);
        }
    }

    public static void error(String tag, String message) {
        if (enabled(ERROR)) {
            Log.e(PREFIX + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable t) {
        if (enabled(ERROR)) {
            Log.e(PREFIX + tag, message, t);
        }
    }
}
