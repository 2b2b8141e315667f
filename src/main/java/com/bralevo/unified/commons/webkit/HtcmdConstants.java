/*
 * Holds the string names used by the htcmd code. Action names are matched, by exact HashMap key
 * equality in HtcmdCommandManager, against the host that Htcmd.parse extracts from a command URL,
 * so case and spelling must match what pages send. Parameter names are the query keys a handler
 * reads back through Htcmd.get. The same string may appear as both an action and a parameter, as
 * "close" does, because actions and parameters are looked up in separate places.
 */
package com.bralevo.unified.commons.webkit;

public final class HtcmdConstants {

    /*
    * HTCMDS
    * */
    public static final String ACTION_CLOSE_SCENE = "closescene";
    public static final String ACTION_LOGIN_SUCCESS = "loginsuccess";
    public static final String ACTION_LOGIN_BY_TOKEN = "loginsuccess";
    public static final String ACTION_OPEN_URL = "openURL";
    public static final String ACTION_SWITCH_TO_GAME = "switchtogame";
    public static final String ACTION_PLAY_FOR_REAL = "playForReal";
    public static final String ACTION_TRANSACTION = "transaction";
    public static final String ACTION_REGISTRATION_SUCCESS = "registersuccess";
    public static final String ACTION_PAGE_LOADED = "pageloaded";
    public static final String ACTION_REGISTRATION_COMPLETED = "registrationCompleted";
    public static final String ACTION_CHANGE_TITLE = "changeTitle";
    public static final String ACTION_FIRST_DEPOSIT = "madeFirstDeposit";
    public static final String ACTION_DEPOSIT = "madeDeposit";
    public static final String ACTION_WITHDRAWAL = "withdrawal";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_COMMAND = "command";
    public static final String ACTION_LAUNCH_APP = "launchApp";
    public static final String ACTION_GO_TO_HOME = "goToHomePage";
    public static final String ACTION_GO_TO_LOBBY = "goToLobby";
    public static final String ACTION_GO_TO_CASHIER = "goToCashier";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_GO_TO_EXTERNAL_PAGE = "goToExternalPage";
    public static final String ACTION_LOADED = "loaded";

    /*
    * COMMON PARAMS
    *  */
    public static final String PARAM_BLANK = "blank";
    /**
     * Htcmd.get returns null for any of these names that the command URL did not carry.
     */
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_TEMPTOKEN = "temptoken";
    public static final String PARAM_REAL_MODE = "realMode";
    public static final String PARAM_OPEN_GAME = "openGame";
    public static final String PARAM_PROMOCODE = "promoCode";
    public static final String PARAM_TARGET = "target";
    /**
     * This key uses an underscore while most others are camel case, and a lookup only matches the
     * exact spelling.
     */
    public static final String PARAM_REDIRECT_URL = "redirect_url";
    public static final String PARAM_BACK_URL = "backUrl";
    public static final String PARAM_EXTERNAL = "external";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_NEW_WINDOW = "newwindow";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_CLOSE = "close";
    public static final String PARAM_USERNAME = "username";
    /**
     * Unlike the parameter names above, this key never reaches the params map: Htcmd.parse moves
     * its value into Htcmd.data.
     */
    public static final String CUSTOM_HTCMD_DATA = "CUSTOM_HTCMD_DATA";
}
