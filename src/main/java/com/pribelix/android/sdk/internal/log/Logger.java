/*
 * Thin wrappers over android.util.Log that write every message under the one PribeLix tag, at
 * debug, warning or error level, with an optional stack trace.
 */
package com.pribelix.android.sdk.internal.log;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class Logger {

    private static final String TAG = "PribeLix";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
