package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.ngm.uicore.project.Resources;

public abstract class TextMap {

    public static final String BROKEN_GAME = "broken_game";
    public static final String EMPTY = "empty";
    public static final String EMPTY_BET = "empty_bet";
    public static final String CLEAR_BET_CONFIRM = "clear_bet_confirm";
    public static final String BALANCE_DEMO = "balance.demo";
    public static final String BALANCE_REAL = "balance.real";
    public static final String BALANCE_GAME_BONUS = "balance.game_bonus";

    public static final String LIMIT_EXCEEDED_MSG = "limit_exceeded_msg";
    public static final String LIMIT_IS_TOO_LOW_MSG = "limit_is_too_low_msg";

    /**
     * Replaces "{0}", "{1}", ... in the localized text with params in order. For text "Bet {0} of
     * {1}" with params "5" and "10", the result is "Bet 5 of 10". If the key has no text, null is
     * returned. A null param throws.
     */
    public static String format(String key, String... params) {
        String rawString = Resources.getText(key);
        if (rawString != null) {
            int index = 0;
            for (String p : params) {
                rawString = rawString.replace("{" + (index++) + "}", p);
            }
        }

        return rawString;
    }
}
