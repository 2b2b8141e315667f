package com.bralevo.gameplatform.regulations;

/**
 * Actions passed to sendAction; a regulation returns false for those it does not handle.
 */
public enum RegulationAction {
    SHOW_SELF_EXCLUDE,
    SHOW_LIMITS,
    EXCLUDE_PLAYER,
    SHOW_TIMEOUT,
    /**
     * Shows gambling interval dialog
     */
    SHOW_GAMBLING_INTERVAL_DIALOG,
    /**
     * Shows time limit proximity warning dialog
     */
    SHOW_TIME_LIMIT_PROXIMITY_DIALOG,
    /**
     * Shows loss limit proximity warning dialog
     */
    SHOW_LOSS_LIMIT_PROXIMITY_DIALOG,
    /**
     * Shows loss out dialog
     */
    SHOW_LOSS_OUT,

    /**
     * Tells the regulation to reset the user's self exclusion count.
     * */
    RESET_SELF_EXCLUDE,
    /**
     * shows a dialog that notifies the user that their bet is too high
     */
    SHOW_BET_IS_TOO_HIGH_DIALOG,
    /**
     * shows a "do you really want to exit game" confirmation dialog
     */
    SHOW_EXIT_DIALOG
}
