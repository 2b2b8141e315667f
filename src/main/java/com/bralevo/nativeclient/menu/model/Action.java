package com.bralevo.nativeclient.menu.model;

/**
 * Menu item actions; PojoMenuItem keeps its action as a plain string rather than this enum, so a
 * renamed constant only matters where that string is matched by name.
 */
public enum Action {

    NONE,
    EXTERNAL,
    LOGIN,
    LOGOUT,
    SWITCHTOREAL,
    PANIC,
    INVITEFRIEND,
    TUTORIAL,
    SOUND,
    SERVER_TIME,
    LOBBY,

    /**
     * Opens the pay table
     */
    PAYTABLE,
    HELP,
    SETTINGS,
    GAMEACTION,
    STATISTIC,
    UPDATE_APP,
    DOWNLOAD_APP,
    SWITCH_BALANCE_VISIBILITY,
    SHOW_FORGOT_PASS,
    SELF_EXCLUDE,
    CHECK_FOR_UPDATE,
    SHOW_GAME_ADVISOR,

    /**
     * Switches layout to left handed one
     */
    LEFT_HANDED,

    /**
     * Banner click
     */
    BANNER_CLICK,

    HOME_TOGGLE,
    CASHIER_TOGGLE,
    FAVOURITES_TOGGLE,
    ACCOUNT_TOGGLE,
    PROMOTIONS_TOGGLE,

    /**
     * Settings menu
     */
    SETTINGS_CLICK,
    SECURITY_CLICK,
    SECURITY,

    /**
     * Help menu
     */
    HELP_CLICK,
    CONTACT_US_CLICK,
    TERMS_AND_COND_CLICK,
    PRIVACY_POLICY_CLICK,
    COOKIES_POLICY_CLICK,
    ABOUT_CLICK,
    ABOUT_US_CLICK,
    RESPONSIBLE_GAMING_CLICK,
    AFFILIATES_CLICK,
    SITE_MAP_CLICK,
    GAME_MANAGEMENT_CLICK,

    /**
     * Listed separately from NONE; the two are distinct constants and code matching by name treats
     * them as different.
     */
    EMPTY,

    MORE_FROM_CLICK,

    /**
     * ACCOUNT INTERNAL LINK
     */
    ACCOUNT_INTERNAL_CLICK,

    /**
     * Opens an IMS page
     */
    IMS_PAGE,

    CLOSE_GAME,

    BRING_MONEY,

    /**
     * Game history
     */
    GAME_HISTORY;
}
