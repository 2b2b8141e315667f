/*
 * register installs a Logger printer that writes each log line to logcat at the matching priority.
 * When a throwable is given, its stack trace is appended to the message. Afterwards the class is
 * marked as initialized.
 */
package com.bralevo.utils;

import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

/**
 * Hooks the utilities up to the Android platform: log lines go to logcat.
 */
public final class AndroidEssentials {

    /**
     * volatile so that isInitialized sees, from any thread, the flag set in register.
     */
    private static volatile boolean initialized;

    private AndroidEssentials() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void register() {
        Logger.setPrinter(new Logger.Printer() {
            @Override
            public void print(Log.Level level, String name, String message, Throwable cause) {
                final String text = cause == null ? message : message + '\n' + android.util.Log.getStackTraceString(cause);
                // The tag is the logger name. A null text is replaced by "null" so that a line is
                // still written.
                android.util.Log.println(priority(level), name, text == null ? "null" : text);
            }
        });
        initialized = true;
    }

    private static int priority(Log.Level level) {
        switch (level) {
            case TRACE:
                return android.util.Log.VERBOSE;
            case DEBUG:
                return android.util.Log.DEBUG;
            case INFO:
                return android.util.Log.INFO;
            case WARN:
                return android.util.Log.WARN;
            // Every level not listed above is logged as an error.
            default:
                return android.util.Log.ERROR;
        }
    }
}
