/*
 * Integer ids that name each alert dialog and each dialog button, shared so that callers and
 * dialog code refer to the same numbers.
 */
package com.bralevo.unified.commons.dialogs;

/**
 * Alert ids run from 1 to 29 with 27 unassigned. Giving a new alert any listed number would make
 * two dialogs share an id.
 */
public class AlertDialogConstants {
    /**
     * The ids are plain ints with no enum or annotation check, so any int compiles where one is
     * expected.
     */
    public static final int ALERT_ID_NO_INET = 1;
    public static final int ALERT_ID_CANNOT_CONNECT = 2;
    public static final int ALERT_ID_WINDOW_SESSION = 3;
    public static final int ALERT_ID_HTML_GAME_ERROR = 4;
    public static final int ALERT_ID_WAITING_MESSAGE = 5;
    public static final int ALERT_ID_CLOSE_GAME = 6;
    public static final int ALERT_ID_LOGOUT = 7;
    public static final int ALERT_ID_CONNECTION_LOST = 8;
    public static final int ALERT_ID_REMOTE_MESSENGER = 9;
    public static final int ALERT_ID_INSUFFICIENT_BALANCE = 10;
    public static final int ALERT_ID_BONUS_MESSAGE = 11;
    public static final int ALERT_ID_BONUS_ACCEPTABLE_MESSAGE = 12;
    public static final int ALERT_ID_SETUP_FINGERPRINT = 13;
    public static final int ALERT_ID_CONFIRMATION_FINGERPRINT = 14;
    public static final int ALERT_ID_LOGIN_FINGERPRINT = 15;
    public static final int ALERT_ID_ERROR_FINGERPRINT = 16;
    public static final int ALERT_ID_TERMS_AND_CONDITIONS = 17;
    public static final int ALERT_ID_ITALY_TRANSACTION_RESULT = 18;
    public static final int ALERT_ID_ITALY_REACHED_LIMIT = 19;
    public static final int ALERT_ID_REALITY_CHECK = 20;
    public static final int ALERT_ID_OPEN_LOGIN = 21;
    public static final int ALERT_ID_AUTO_PLAY_CONFIRM_DIALOG = 22;
    public static final int ALERT_ID_ITALY_ERROR_DIALOG = 23;
    public static final int ALERT_ID_ITALY_INSUFFICIENT_BALANCE = 24;
    public static final int ALERT_ID_ITALY_EMPTY_BONUS_BALANCE = 25;
    public static final int ALERT_ID_BLOCKING_GAME_DIALOG = 26;
    public static final int ALERT_ID_MAIN_SCREEN_MESSAGE = 28;
    public static final int ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION = 29;

    /**
     * Button ids start at 101, well above the alert ids. An alert id and a button id cannot
     * collide as long as alerts stay below 101.
     */
    public static final int BUTTON_RETRY_ID = 101;
    public static final int BUTTON_CLOSE_ID = 102;
    public static final int BUTTON_OK_ID = 103;
    public static final int BUTTON_RETRYING_ID = 104;
    public static final int BUTTON_ACCEPT_ID = 105;
    public static final int BUTTON_DECLINE_ID = 106;
    public static final int BUTTON_POSITIVE_ID = 107;
    public static final int BUTTON_NEGATIVE_ID = 108;

}
