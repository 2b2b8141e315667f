/*
 * Writes game analytics events to the log, one line per event, through four overloads that differ
 * only in which of label and value they pass.
 */
package com.bralevo.ngm.games.common.core.context;

import com.bralevo.utils.log.Logger;

/**
 * Game analytics: each user action is reported as category, action and optional label and value.
 */
public class Analytics {

    public static void log(String category, String action) {
        report(category, action, null, null);
    }

    public static void log(String category, String action, String label) {
        report(category, action, label, null);
    }

    public static void log(String category, String action, long value) {
        report(category, action, null, value);
    }

    public static void log(String category, String action, String label, long value) {
        report(category, action, label, value);
    }

    protected static void report(String category, String action, String label, Long value) {
        // Absent parts are left out: the value is boxed to a Long, so null means "none". For
        // example, log("bet", "place", 500) logs "[Analytics] bet / place / 500".
        Logger.info("[Analytics] " + category + " / " + action + (label != null ? " / " + label : "") + (value != null ? " / " + value : ""));
    }
}
