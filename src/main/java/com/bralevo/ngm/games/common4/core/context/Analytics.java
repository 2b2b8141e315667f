package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.utils.log.Logger;

/**
 * Game analytics: each user action is reported as category, action and optional value, the
 * category prefixed with the game (game code and mode). The "enabled" flag of the game's
 * analytics config switches reporting off.
 */
public class Analytics {

    private static boolean enabled = true;
    private static String gamePrefix = "";

    public static void init(JMObject<JMNode> cfg) {
        enabled = cfg == null || cfg.getBoolean("enabled", true);
    }

    public static void setGamePrefix(String prefix) {
        gamePrefix = prefix != null ? prefix : "";
    }

    public static void log(String category, String action) {
        report(category, action, null);
    }

    public static void log(String category, String action, float value) {
        report(category, action, value);
    }

    protected static void report(String category, String action, Float value) {
        if (enabled) {
            Logger.info("[Analytics] " + (gamePrefix.isEmpty() ? "" : gamePrefix + " / ") + category + " / " + action
                    + (value != null ? " / " + value : ""));
        }
    }
}
