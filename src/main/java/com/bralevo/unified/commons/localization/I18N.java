/*
 * Resolves display text from string keys using two key-to-text tables loaded from JSON strings: a
 * locale table and a default table. A single shared instance, created lazily by get(), holds both
 * maps and the current locale code. setFiles, setDefaultFile and setLocaleFile fill the maps,
 * while getValue, the static get(key) and getFormatted read them. Every lookup tries the locale
 * map, then the default map, and otherwise returns the key itself, so an unloaded or missing entry
 * shows the raw key. The public constants are the keys callers pass in, and two helpers build
 * per-language keys from an ISO code.
 */
package com.bralevo.unified.commons.localization;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only creation of the instance is guarded by a lock; the two maps are plain HashMaps with no
 * synchronization, so loading and reading share the same unguarded structures.
 */
public class I18N {

    /**
     * Marker that getFormatted replaces, one occurrence per supplied value, working left to right.
     */
    private static final String PLACEHOLDER = "%@";
    /**
     * Cached length of the marker, 2, used to cut the text that follows a match.
     */
    private static final int PLACEHOLDER_LENGTH = PLACEHOLDER.length();
    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked check of get() also
     * sees a fully constructed object; without it the double-checked pattern below could hand out
     * a partly built instance.
     */
    private static volatile I18N instance;

    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test under the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static I18N get () {
        if (instance == null) {
            synchronized (I18N.class) {
                // Second check under the lock, because another thread may have created the
                // instance while this one waited for the monitor.
                if (instance == null)
                    instance = new I18N();
            }
        }
        return instance;
    }

    /**
     * Static shortcut over the shared instance with the same fallback as getValue, so it returns
     * the key itself when neither map has it.
     */
    public static String get(String key) {
        return get().getValue(key);
    }

    /**
     * Resolves the key, then fills its %@ markers in order with the given values. Example: if the
     * text for a key is "Balance: %@ of %@" and the values are "5" and "10", the first pass finds
     * index 9 and gives "Balance: 5 of %@", and the second pass gives "Balance: 5 of 10".
     */
    public static String getFormatted(String key, String... values) {
        String raw = get(key);

        // With no values the loop body never runs and the resolved text comes back unchanged.
        for (String value : values) {
            // Each search starts from the beginning of the current string; markers already handled
            // have been replaced, so the first one found is the next to fill.
            int index = raw.indexOf(PLACEHOLDER);
            if (index > -1) {
                // Keeps the text before the marker, inserts the value and resumes after the two
                // marker characters; by Java string concatenation a null value is inserted as the
                // text null.
                raw = raw.substring(0, index) + value + raw.substring(index + PLACEHOLDER_LENGTH);
            } else {
                // When there are more values than markers, the extra values are ignored here. When
                // there are fewer values, the remaining %@ markers stay in the result.
                break;
            }
        }

        return raw;
    }

    /**
     * Entries from the default file, consulted only for keys that the locale map lacks.
     */
    private Map<String, String> defaultValues = new HashMap<>();
    /**
     * Entries from the locale file; these take precedence over default entries with the same key.
     */
    private Map<String, String> localeValues = new HashMap<>();
    /**
     * Code passed to setLocaleFile; null until that method first runs.
     */
    private String currentLocale;

    /**
     * Private, so the only instance is the one made by get().
     */
    private I18N () {
    }

    /**
     * Sets values in I18N with initialization files.
     */
    public void setFiles(String currentLocale, String localeFile, String defaultFile) {
        // Loads the default table and then the locale table. Lookups check the locale map first
        // regardless of the load order, but both files must be loaded before lookups return
        // translated rather than raw keys.
        setDefaultFile(defaultFile);
        setLocaleFile(currentLocale, localeFile);
    }

    /**
     * Adds or overwrites entries in defaultValues without clearing the map, so keys from an
     * earlier default file that the new one lacks remain.
     */
    public void setDefaultFile(String defaultFile) {
        parseJsonToMap(defaultFile, defaultValues);
    }

    /**
     * Sets the values stored in initialization locale file:
     * @param currentLocale the current language code
     * @param localeFile the string containing the initialization file
     */
    public void setLocaleFile(String currentLocale, String localeFile) {
        // The code is stored even when localeFile is null or fails to parse, so getCurrentLocale
        // can report a locale whose entries never loaded.
        this.currentLocale = currentLocale;
        // Merges into localeValues without clearing it: calling this again with another locale
        // keeps any keys of the previous locale that the new file does not define.
        parseJsonToMap(localeFile, localeValues);
    }

    /**
     * Copies every top-level key of a JSON object string into the given map, with values read as
     * strings. A null string is skipped silently and leaves the map as it was.
     */
    private void parseJsonToMap(String fileValue, Map<String, String> map) {
        if (fileValue != null) {
            try {
                // Throws JSONException if the text is not a JSON object; nothing is added to the
                // map in that case.
                JSONObject values = new JSONObject(fileValue);
                Iterator<String> iterator = values.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // If getString throws JSONException for a value, the keys already put stay in
                    // the map and the rest of the object is skipped, leaving a partly loaded
                    // table.
                    String value = values.getString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                // Errors are only printed; the caller gets no signal, and lookups for the missing
                // keys fall back to the other map or to the key itself.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the locale map, then the default map, then returns the key unchanged. Example: a
     * key present only in the default file gets the default text, and a key found in neither comes
     * back as is, so the UI shows LOBBY_POPUP_OK itself. containsKey is tested rather than a null
     * result, so any stored entry takes precedence.
     */
    public String getValue(String key) {
        return localeValues.containsKey(key) ? localeValues.get(key) : defaultValues.containsKey(key) ? defaultValues.get(key) : key;
    }

    /**
     * Builds a per-language key from the ISO code and resolves it. For iso "en" the key is
     * "en_language_title", and when no file defines it, that built key is what comes back.
     */
    public String getLanguageTitle(String iso) {
        return getValue(String.format(LANGUAGE, iso));
    }

    /**
     * Pattern for String.format in which %s receives the ISO code. Declaring it after its use
     * compiles because it is a compile-time constant.
     */
    private static final String LANGUAGE = "%s_language_title";

    /**
     * Same scheme with a different suffix: iso "de" gives the key "de_choose_language_title",
     * resolved through the same locale, default and key chain.
     */
    public String getChooseLanguageTitle(String iso) {
        return getValue(String.format(CHOOSE_LANGUAGE, iso));
    }

    private static final String CHOOSE_LANGUAGE = "%s_choose_language_title";

    /**
     * Returns whatever setLocaleFile last stored, or null if it has not run.
     */
    public String getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Keys for getValue and get follow. Most hold their own name as the value, so an entry missing
     * from both maps displays the constant's name verbatim.
     */
    public static final String LOBBY_SEARCH_HINT = "LOBBY_SEARCH_HINT";
    /* Popup names */
    public static final String LOBBY_POPUP_OK = "LOBBY_POPUP_OK";
    public static final String LOBBY_POPUP_CANCEL = "LOBBY_POPUP_CANCEL";
    public static final String LOBBY_POPUP_CLOSE = "LOBBY_POPUP_CLOSE";
    public static final String LOBBY_POPUP_NO = "LOBBY_POPUP_NO";
    public static final String LOBBY_POPUP_YES = "LOBBY_POPUP_YES";
    public static final String LOBBY_POPUP_RETRY = "LOBBY_POPUP_RETRY";
    public static final String LOBBY_POPUP_DEPOSIT = "LOBBY_POPUP_DEPOSIT";
    public static final String LOBBY_POPUP_CONTINUE = "LOBBY_POPUP_CONTINUE";
    public static final String LOBBY_POPUP_ACCEPT = "LOBBY_POPUP_ACCEPT";
    public static final String LOBBY_POPUP_DECLINE = "LOBBY_POPUP_DECLINE";
    /* Buttons */
    public static final String LOBBY_BUTTON_CONFIRM = "LOBBY_BUTTON_CONFIRM";
    public static final String LOBBY_BUTTON_EXIT = "LOBBY_BUTTON_EXIT";
    public static final String LOBBY_BUTTON_LOGIN = "LOBBY_BUTTON_LOGIN";
    public static final String LOBBY_BUTTON_REGISTRATION = "LOBBY_BUTTON_REGISTRATION";
    public static final String LOBBY_BUTTON_PLAYFORFUN = "LOBBY_BUTTON_PLAYFORFUN";
    public static final String LOBBY_BUTTON_PLAYNOW = "LOBBY_BUTTON_PLAYNOW";
    public static final String LOBBY_BUTTON_GAMEINFO = "LOBBY_BUTTON_GAMEINFO";
    public static final String LOBBY_BUTTON_DOWNLOAD = "LOBBY_BUTTON_DOWNLOAD";
    public static final String LOBBY_BUTTON_HOME = "LOBBY_BUTTON_HOME";
    public static final String LOBBY_BUTTON_DEPOSIT = "LOBBY_BUTTON_DEPOSIT";
    public static final String LOBBY_BUTTON_LOGIN_REGISTER = "LOBBY_BUTTON_LOGIN_REGISTER";
    public static final String LOBBY_BUTTON_OK = "LOBBY_BUTTON_OK";
    /* Header */
    public static final String LOBBY_HEADER_BUTTON_LOGIN = "LOBBY_HEADER_BUTTON_LOGIN";
    /**
     * If this key is passed to getFormatted, each %@ in its resolved text is filled by the values
     * in turn; getValue alone returns the text with %@ still in it.
     */
    public static final String LOBBY_SUBHEADER_USERNAME_TEMPLATE = "LOBBY_SUBHEADER_USERNAME_TEMPLATE";
    public static final String LOBBY_SUBHEADER_BALANCE_TEMPLATE = "LOBBY_SUBHEADER_BALANCE_TEMPLATE";
    /* Footer */
    public static final String LOBBY_FOOTER_TEXT = "LOBBY_FOOTER_TEXT";
    public static final String LOBBY_TEXT_TERMS_AND_CONDITIONS = "LOBBY_TEXT_TERMS_AND_CONDITIONS";
    /* Main Screen */
    public static final String LOBBY_CATEGORY_BUTTON_MORE = "LOBBY_CATEGORY_BUTTON_MORE";
    public static final String LOBBY_CATEGORY_BUTTON_RECENTLY = "LOBBY_CATEGORY_BUTTON_RECENTLY";
    public static final String LOBBY_BALANCE_POPUP_TOTAL_BALANCE = "LOBBY_BALANCE_POPUP_TOTAL_BALANCE";
    public static final String LOBBY_BALANCE_POPUP_BONUS_BALANCE = "LOBBY_BALANCE_POPUP_BONUS_BALANCE";
    public static final String LOBBY_BALANCE_POPUP_SHOW_HIDE_BALANCE = "LOBBY_BALANCE_POPUP_SHOW_HIDE_BALANCE";
    public static final String LOBBY_MENU_WITHDRAW = "LOBBY_MENU_WITHDRAW";
    public static final String LOBBY_MENU_FAVORITES = "LOBBY_MENU_FAVORITES";
    public static final String LOBBY_CATEGORY_CONTINUE_PLAYING = "LOBBY_CATEGORY_CONTINUE_PLAYING";
    public static final String LOBBY_MAIN_SCREEN_GAME_NOT_FOUND_LABEL = "LOBBY_MAIN_SCREEN_GAME_NOT_FOUND_LABEL";
    public static final String LOBBY_MAIN_SCREEN_GAME_NOT_FOUND_OK = "LOBBY_MAIN_SCREEN_GAME_NOT_FOUND_OK";
    public static final String LOBBY_MAIN_SCREEN_CLOSE_APP_LABEL = "LOBBY_MAIN_SCREEN_CLOSE_APP_LABEL";
    public static final String LOBBY_MAIN_SCREEN_CLOSE_APP_YES = "LOBBY_MAIN_SCREEN_CLOSE_APP_YES";
    public static final String LOBBY_MAIN_SCREEN_CLOSE_APP_NO = "LOBBY_MAIN_SCREEN_CLOSE_APP_NO";

    /* Login screen */
    public static final String LOBBY_LOGIN_SCREEN_TITLE = "LOBBY_LOGIN_SCREEN_TITLE";
    public static final String LOBBY_ERROR_LOGIN_USER_NAME_EMPTY = "LOBBY_ERROR_LOGIN_USER_NAME_EMPTY";
    public static final String LOBBY_ERROR_LOGIN_PASSWORD_EMPTY = "LOBBY_ERROR_LOGIN_PASSWORD_EMPTY";
    public static final String LOBBY_ERROR_LOGIN_USER_NAME_AND_PASSWORD_EMPTY = "LOBBY_ERROR_LOGIN_USER_NAME_AND_PASSWORD_EMPTY";
    /**
     * Lookups match the string value exactly and case-sensitively against the JSON keys, so a file
     * entry spelled differently falls through to the raw key.
     */
    public static final String LOBBY_RECONNECTION_RECONNECTING = "LOBBY_RECONNECTION_RECONNECTING";
    public static final String LOBBY_RECONNECTION_CANNOT_CONNECT = "LOBBY_RECONNECTION_CANNOT_CONNECT";
    public static final String LOBBY_CHAT_ERROR = "LOBBY_CHAT_ERROR";
    public static final String LOBBY_LOGIN_TEXT_PLACEHOLDER_LOGIN = "LOBBY_LOGIN_TEXT_PLACEHOLDER_LOGIN";
    public static final String LOBBY_LOGIN_TEXT_PLACEHOLDER_PASSWORD = "LOBBY_LOGIN_TEXT_PLACEHOLDER_PASSWORD";
    public static final String LOBBY_LOGIN_TEXT_JOIN_NOW = "LOBBY_LOGIN_TEXT_JOIN_NOW";
    public static final String LOBBY_LOGIN_TEXT_JOIN_NOW_LABEL = "LOBBY_LOGIN_TEXT_JOIN_NOW_LABEL";
    /*Incorrect user name or password label*/
    public static final String LOBBY_LOGIN_INCORRECT_USERNAME_OR_PASSWORD = "LOBBY_LOGIN_INCORRECT_USERNAME_OR_PASSWORD";
    public static final String LOBBY_ERROR_PERFORMING_LOGIN = "LOBBY_ERROR_PERFORMING_LOGIN";
    public static final String LOBBY_FORGOT_PASSWORD_EMAIL_NOT_VALID = "LOBBY_FORGOT_PASSWORD_EMAIL_NOT_VALID";
    public static final String LOBBY_JSON_VALIDATION_ERROR = "LOBBY_JSON_VALIDATION_ERROR";
    public static final String LOBBY_JSON_SYSTEM_ERROR = "LOBBY_JSON_SYSTEM_ERROR";
   /*Forgot password screen*/
    public static final String LOBBY_FORGOT_PASSWORD_SCREEN_TITLE = "LOBBY_FORGOT_PASSWORD_SCREEN_TITLE";
    public static final String LOBBY_FORGOT_PASSWORD_EMAIL_EMPTY = "LOBBY_FORGOT_PASSWORD_EMAIL_EMPTY";
    public static final String LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH_EMPTY = "LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH_EMPTY";
    public static final String LOBBY_FORGOT_PASSWORD_EMAIL = "LOBBY_FORGOT_PASSWORD_EMAIL";
    public static final String LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH = "LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH";
    public static final String LOBBY_FORGOT_PASSWORD_NEXT = "LOBBY_FORGOT_PASSWORD_NEXT";
    public static final String LOBBY_FORGOT_PASSWORD_SERVER_ERROR = "LOBBY_FORGOT_PASSWORD_SERVER_ERROR";
    public static final String GAME_UI_GAME_TOUR_SWITCH_TO_NEXT_GAME = "GAME_UI_GAME_TOUR_SWITCH_TO_NEXT_GAME";
    public static final String LOBBY_RESTORE_PASSWORD_DETAILS = "LOBBY_RESTORE_PASSWORD_DETAILS";
    public static final String LOBBY_RESTORE_USERNAME_DETAILS = "LOBBY_RESTORE_USERNAME_DETAILS";
    /*Cashier screen*/
    public static final String LOBBY_CASHIER_SCREEN_TITLE = "LOBBY_CASHIER_SCREEN_TITLE";
    public static final String LOBBY_MAIN_SCREEN_CATEGORIES = "LOBBY_MAIN_SCREEN_CATEGORIES";
    public static final String MULTI_GAME_NOT_AVAILABLE_CAUSE_ORIENTATION = "MULTI_GAME_NOT_AVAILABLE_CAUSE_ORIENTATION";
    public static final String LOBBY_NO_INTERNET_MESSAGE = "LOBBY_NO_INTERNET_MESSAGE";
    public static final String LOBBY_LAST_LOGIN_POPUP_TITLE = "LOBBY_LAST_LOGIN_POPUP_TITLE";
    public static final String LOBBY_LAST_LOGIN_POPUP_MESSAGE = "LOBBY_LAST_LOGIN_POPUP_MESSAGE";

   /**
    * Like every constant here, these values are looked up as given. Nothing in the class checks
    * that a key exists in either file, so a key missing from the files shows only as raw text at
    * runtime.
    */
   public static final String LOBBY_GAMEINFO_SIZE = "LOBBY_GAMEINFO_SIZE";
   public static final String LOBBY_GAMEINFO_JACKPOT = "LOBBY_GAMEINFO_JACKPOT";
   public static final String LOBBY_GAMEINFO_BETPERLINE = "LOBBY_GAMEINFO_BETPERLINE";
   public static final String LOBBY_GAMEINFO_LINES = "LOBBY_GAMEINFO_LINES";

   public static final  String LOBBY_GAME_ERROR_GAME_UNAVAILABLE = "LOBBY_GAME_ERROR_GAME_UNAVAILABLE";
   public static final  String LOBBY_VIRTUAL_CARD_TITLE = "LOBBY_VIRTUAL_CARD_TITLE";
   public static final  String LOBBY_VIRTUAL_CARD_MESSAGE = "LOBBY_VIRTUAL_CARD_MESSAGE";
   public static final  String LOBBY_VIRTUAL_CARD_POSITIVE_BUTTON = "LOBBY_VIRTUAL_CARD_POSITIVE_BUTTON";
   public static final  String LOBBY_GAME_SWITCH_TOP_TIP = "LOBBY_GAME_SWITCH_TOP_TIP";
   public static final  String LOBBY_GAME_SWITCH_NEXT_TIP = "LOBBY_GAME_SWITCH_NEXT_TIP";
   public static final  String LOBBY_GAME_SWITCH_SWIPE_FORMAT = "LOBBY_GAME_SWITCH_SWIPE_FORMAT";
   public static final  String LOBBY_RECENTLY_DOWNLOADED_TOAST_CLICK_TO_PLAY = "LOBBY_RECENTLY_DOWNLOADED_TOAST_CLICK_TO_PLAY";
   public static final  String LOBBY_RECENTLY_DOWNLOADED_TOAST_MESSAGE = "LOBBY_RECENTLY_DOWNLOADED_TOAST_MESSAGE";
   public static final  String LOBBY_REALITY_CHECK_BUTTON_STOP = "LOBBY_REALITY_CHECK_BUTTON_STOP";
   public static final  String LOBBY_REALITY_CHECK_BUTTON_CONTINUE = "LOBBY_REALITY_CHECK_BUTTON_CONTINUE";
   public static final  String LOBBY_UPDATE_UPDATE_FAILED = "LOBBY_UPDATE_UPDATE_FAILED";

   public static final  String LOBBY_VIRTUAL_CARD_GENDER_MALE = "LOBBY_VIRTUAL_CARD_GENDER_MALE";
   public static final  String LOBBY_VIRTUAL_CARD_GENDER_FEMALE = "LOBBY_VIRTUAL_CARD_GENDER_FEMALE";
   public static final  String LOBBY_VIRTUAL_CARD_ERROR = "LOBBY_VIRTUAL_CARD_ERROR";
   public static final  String LOBBY_UPDATE_FORCE_UPDATE_DOWNLOAD = "LOBBY_UPDATE_FORCE_UPDATE_DOWNLOAD";
   public static final  String LOBBY_UPDATE_FORCE_UPDATE_LABEL = "LOBBY_UPDATE_FORCE_UPDATE_LABEL";
   public static final  String LOBBY_UPDATE_OPTIONAL_UPDATE_LABEL = "LOBBY_UPDATE_OPTIONAL_UPDATE_LABEL";
   public static final  String LOBBY_UPDATE_OPTIONAL_UPDATE_CONTINUE = "LOBBY_UPDATE_OPTIONAL_UPDATE_CONTINUE";
   public static final  String LOBBY_UPDATE_OPTIONAL_UPDATE_DOWNLOAD = "LOBBY_UPDATE_OPTIONAL_UPDATE_DOWNLOAD";
   public static final  String LOBBY_UPDATE_OK = "LOBBY_UPDATE_OK";
   public static final  String LOBBY_LOGIN_ACCOUNT_CHECK_TEXT = "LOBBY_LOGIN_ACCOUNT_CHECK_TEXT";
   public static final  String LOBBY_LOGIN_ENTER_LOGIN_DETAILS = "LOBBY_LOGIN_ENTER_LOGIN_DETAILS";
   public static final  String LOBBY_LOGIN_FACEBOOK_BUTTON = "LOBBY_LOGIN_FACEBOOK_BUTTON";
   public static final  String LOBBY_LOGIN_FORGOT_PASSWORD = "LOBBY_LOGIN_FORGOT_PASSWORD";
   public static final  String LOBBY_LOGIN_REMEMBER_ME = "LOBBY_LOGIN_REMEMBER_ME";
   public static final  String LOBBY_RESTORE_USERNAME_SEND = "LOBBY_RESTORE_USERNAME_SEND";
   public static final  String LOBBY_RESTORE_USERNAME_ERROR_MESSAGE = "LOBBY_RESTORE_USERNAME_ERROR_MESSAGE";
   public static final  String LOBBY_RESTORE_USERNAME_SUCCESS_MESSAGE = "LOBBY_RESTORE_USERNAME_SUCCESS_MESSAGE";

   public static final  String LOBBY_CHANGE_PASSWORD_DESCRIPTION = "LOBBY_CHANGE_PASSWORD_DESCRIPTION";
   public static final  String LOBBY_CHANGE_PASSWORD_SUBMIT = "LOBBY_CHANGE_PASSWORD_SUBMIT";
   public static final  String LOBBY_CHANGE_PASSWORD_OLD_PASSWORD = "LOBBY_CHANGE_PASSWORD_OLD_PASSWORD";
   public static final  String LOBBY_CHANGE_PASSWORD_NEW_PASSWORD = "LOBBY_CHANGE_PASSWORD_NEW_PASSWORD";
   public static final  String LOBBY_CHANGE_PASSWORD_RE_ENTER_NEW_PASSWORD = "LOBBY_CHANGE_PASSWORD_RE_ENTER_NEW_PASSWORD";
   public static final  String LOBBY_CHANGE_PASSWORD_ALL_FIELDS_EMPTY = "LOBBY_CHANGE_PASSWORD_ALL_FIELDS_EMPTY";
   public static final  String LOBBY_CHANGE_PASSWORD_NEW_PASSWORD_EMPTY = "LOBBY_CHANGE_PASSWORD_NEW_PASSWORD_EMPTY";
   public static final  String LOBBY_CHANGE_PASSWORD_RE_PASSWORD_EMPTY = "LOBBY_CHANGE_PASSWORD_RE_PASSWORD_EMPTY";
   public static final  String LOBBY_CHANGE_PASSWORD_PASSWORDS_NOT_EQUAL = "LOBBY_CHANGE_PASSWORD_PASSWORDS_NOT_EQUAL";
   public static final  String LOBBY_CHANGE_PASSWORD_SUCCESS = "LOBBY_CHANGE_PASSWORD_SUCCESS";
   public static final  String LOBBY_CHANGE_PASSWORD_OK = "LOBBY_CHANGE_PASSWORD_OK";
   /**
    * The value is display text rather than a key name. Unless a file defines the key More...,
    * getValue returns More... as the text itself.
    */
   public static final  String Lobby_Category_Grid_More_Layout_4 = "More...";
   public static final  String LOBBY_CHANGE_PASSWORD_SCREEN_TITLE = "LOBBY_CHANGE_PASSWORD_SCREEN_TITLE";

   public static final String LOBBY_LOGIN_NAME_VERIFICATION_FAIL_DIALOG_TITLE = "LOBBY_LOGIN_NAME_VERIFICATION_FAIL_DIALOG_TITLE";
   public static final String LOBBY_LOGIN_NAME_VERIFICATION_FAIL_DIALOG_MESSAGE = "LOBBY_LOGIN_NAME_VERIFICATION_FAIL_DIALOG_MESSAGE";

   public static final  String LOBBY_ABOUT_SCREEN_TITLE = "LOBBY_ABOUT_SCREEN_TITLE";
   public static final  String ABOUT_SCREEN_BUILD_VERSION = "ABOUT_SCREEN_BUILD_VERSION";
   public static final  String ABOUT_SCREEN_VERSION_NUMBER = "ABOUT_SCREEN_VERSION_NUMBER";
   public static final  String ABOUT_SCREEN_DATE = "ABOUT_SCREEN_DATE";
   public static final  String ABOUT_SCREEN_CHECK_FOR_UPDATES = "ABOUT_SCREEN_CHECK_FOR_UPDATES";
   public static final  String ABOUT_SCREEN_ASSETS_VERSION = "ABOUT_SCREEN_ASSETS_VERSION";
   public static final  String ABOUT_SCREEN_NO_UPDATES = "ABOUT_SCREEN_NO_UPDATES";

   public static final  String LOBBY_DEPOSIT_SCREEN_TITLE = "LOBBY_DEPOSIT_SCREEN_TITLE";
   public static final  String LOBBY_MY_ACCOUNT_SCREEN_TITLE = "LOBBY_MY_ACCOUNT_SCREEN_TITLE";
   /**
    * Same pattern: with no entry named Settings, the lookup yields the word Settings.
    */
   public static final  String Settings_screen_title = "Settings";

   /**
    * Yes and No serve as both the key and the fallback text. A locale file can translate them by
    * defining keys named exactly Yes and No.
    */
   public static final String LOBBY_APP_CONFIGURE_YES = "Yes";
   public static final String LOBBY_APP_CONFIGURE_NO = "No";
   public static final String LOBBY_APP_CONFIGURE_CURRENT_LAYOUT = "LOBBY_APP_CONFIGURE_CURRENT_LAYOUT";
   public static final String LOBBY_APP_CONFIGURE_LAYOUTS = "LOBBY_APP_CONFIGURE_LAYOUTS";
   public static final String LOBBY_APP_CONFIGURE_APPLY = "LOBBY_APP_CONFIGURE_APPLY";
   public static final  String LOBBY_APP_CONFIGURE_REGULATION = "LOBBY_APP_CONFIGURE_REGULATION";
   /**
    * These keys contain a space, so a JSON file must use the exact strings Game Logo and
    * Background as keys for a translation to apply.
    */
   public static final String LOBBY_APP_CONFIGURE_GAME_LOGO = "Game Logo";
   public static final String LOBBY_APP_CONFIGURE_BACKGROUND = "Background";
   public static final String LOBBY_APP_CONFIGURE_TILE_IMAGES = "LOBBY_APP_CONFIGURE_TILE_IMAGES";
   public static final String LOBBY_APP_CONFIGURE_COLOR_SCHEME = "LOBBY_APP_CONFIGURE_COLOR_SCHEME";
   public static final String LOBBY_APP_CONFIGURE_SCREEN_TITLE = "LOBBY_APP_CONFIGURE_SCREEN_TITLE";
   public static final String LOBBY_APP_CONFIGURE_LANGUAGE = "LOBBY_APP_CONFIGURE_LANGUAGE";
   public static final  String LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE = "LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE";

   public static final  String LOBBY_MORE_APPS_SCREEN_TITLE = "LOBBY_MORE_APPS_SCREEN_TITLE";
   public static final  String LOBBY_FAVORITES_NO_GAMES_EXPLANATION = "LOBBY_FAVORITES_NO_GAMES_EXPLANATION";
   public static final  String LOBBY_PROMOTIONS_SCREEN_TITLE = "LOBBY_PROMOTIONS_SCREEN_TITLE";
   public static final  String LOBBY_PROMOTIONS_SCREEN_NO_PROMOTIONS_TEXT = "LOBBY_PROMOTIONS_SCREEN_NO_PROMOTIONS_TEXT";
   public static final  String LOBBY_PROMOTIONS_SCREEN_MORE_INFO = "LOBBY_PROMOTIONS_SCREEN_MORE_INFO";

   public static final  String LOBBY_OTHER_APPS_SECTION_TITLE = "LOBBY_OTHER_APPS_SECTION_TITLE";
   public static final  String LOBBY_URL_NOT_AVAILABLE_MESSAGE = "LOBBY_URL_NOT_AVAILABLE_MESSAGE";
   public static final  String LOBBY_MORE_APPS_DOWNLOAD_BUTTON = "LOBBY_MORE_APPS_DOWNLOAD_BUTTON";
   public static final  String LOBBY_MORE_APPS_PLAY_BUTTON = "LOBBY_MORE_APPS_PLAY_BUTTON";

   /**
    * The constant name and the key differ here: the file entry must be named
    * LOBBY_UPDATE_ON_WIFI_MESSAGE. Renaming the constant leaves lookups unchanged, while editing
    * the string changes which file entry is read.
    */
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_UPDATE_ON_WIFI_ONLY_MESSAGE = "LOBBY_UPDATE_ON_WIFI_MESSAGE";
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_SOMETHING_WENT_WRONG_MESSAGE = "LOBBY_SOMETHING_WENT_WRONG_MESSAGE";
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_SERVER_IS_NOT_AVAILABLE_MESSAGE = "LOBBY_SERVER_IS_NOT_AVAILABLE_MESSAGE";
   /**
    * The key ends in _TEXT although the constant name does not; lookups use only the string value.
    */
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_MESSAGE = "LOBBY_GAMES_LIMIT_REACHED_MESSAGE_TEXT";
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_NOT_ENOUGH_SPACE_MESSAGE = "LOBBY_NOT_ENOUGH_SPACE_MESSAGE";
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_OK = "LOBBY_GAME_DOWNLOAD_ERROR_OK";
   public static final  String LOBBY_UNFORTUNATELY_CLIENT_IS_NOT_AVAILABLE = "LOBBY_UNFORTUNATELY_CLIENT_IS_NOT_AVAILABLE";
   public static final  String LOBBY_HTML_GAME_ERROR_MESSAGE = "LOBBY_HTML_GAME_ERROR_MESSAGE";
   /**
    * These two keys also end in _TEXT and drop the DOWNLOAD_ERROR part of the constant name, so
    * file entries must follow the string values.
    */
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_GAME_MANAGEMENT = "LOBBY_GAMES_LIMIT_REACHED_GAME_MANAGEMENT_TEXT";
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_DONT_DOWNLOAD = "LOBBY_GAMES_LIMIT_REACHED_DONT_DOWNLOAD_TEXT";
   /**
    * The constant says HEADER while its key ends in _TITLE; file entries are matched by the key
    * string.
    */
   public static final  String LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_MESSAGE_HEADER = "LOBBY_GAMES_LIMIT_REACHED_MESSAGE_TITLE";

   public static final  String LOBBY_PROMOTION_MORE_INFO_SCREEN_TITLE = "LOBBY_PROMOTION_MORE_INFO_SCREEN_TITLE";


   public static final String LOBBY_TEXT_GAME_INSTALLING = "LOBBY_TEXT_GAME_INSTALLING";
   public static final  String LOBBY_REGISTRATION_SUCCESSFUL_MESSAGE = "LOBBY_REGISTRATION_SUCCESSFUL_MESSAGE";
   public static final String LOBBY_REGISTRATION_SCREEN_TITLE = "LOBBY_REGISTRATION_SCREEN_TITLE";
   public static final String LOBBY_LOGOUT_MESSAGE = "LOBBY_LOGOUT_MESSAGE";
   public static final String LOBBY_GAME_CONNECTION_LOST_MESSAGE = "LOBBY_GAME_CONNECTION_LOST_MESSAGE";
   /**
    * The key repeats GAME in its prefix, and files must spell it in that exact form for the entry
    * to be found.
    */
   public static final  String LOBBY_GAME_LOGOUT_CONFIRMATION_MESSAGE = "LOBBY_GAME_GAME_LOGOUT_CONFIRMATION_MESSAGE";
   public static final  String LOBBY_GAME_INSUFFICIENT_MESSAGE = "LOBBY_GAME_INSUFFICIENT_MESSAGE";
   public static final  String LOBBY_GAME_INSUFFICIENT_REAL_MODE_MESSAGE = "LOBBY_GAME_INSUFFICIENT_REAL_MODE_MESSAGE";
   public static final  String LOBBY_GAME_HISTORY_SCREEN_TITLE = "LOBBY_GAME_HISTORY_SCREEN_TITLE";
   public static final  String LOBBY_GAME_MANAGEMENT_SCREEN_TITLE = "LOBBY_GAME_MANAGEMENT_SCREEN_TITLE";
   public static final  String LOBBY_GAME_MANAGEMENT_SIZE = "LOBBY_GAME_MANAGEMENT_SIZE";
   public static final  String LOBBY_GAME_MANAGEMENT_LAST_PLAYED = "LOBBY_GAME_MANAGEMENT_LAST_PLAYED";
   public static final  String LOBBY_GAME_MANAGEMENT_NOT_PLAYED = "LOBBY_GAME_MANAGEMENT_NOT_PLAYED";

   public static final String LOBBY_LOCATION_BLOCKED_COUNTRY_LABEL = "LOBBY_LOCATION_BLOCKED_COUNTRY_LABEL";
   public static final String LOBBY_LOCATION_NOT_ENABLED_LABEL = "LOBBY_LOCATION_NOT_ENABLED_LABEL";
   public static final String LOBBY_LOCATION_UNKNOWN_COUNTRY_LABEL = "LOBBY_LOCATION_UNKNOWN_COUNTRY_LABEL";
   public static final String LOBBY_LOCATION_NOT_ENABLED_BUTTON = "LOBBY_LOCATION_NOT_ENABLED_BUTTON";

   public static final  String LOBBY_GAME_MANAGEMENT_WIFI_ONLY = "LOBBY_GAME_MANAGEMENT_WIFI_ONLY";
   public static final  String LOBBY_GAME_MANAGEMENT_GAME_LIMIT_LABEL = "LOBBY_GAME_MANAGEMENT_GAME_LIMIT_LABEL";
   public static final  String LOBBY_GAME_MANAGEMENT_POPUP_DELETE_ONE_GAME_TITLE = "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_ONE_GAME_TITLE";
   public static final  String LOBBY_GAME_MANAGEMENT_POPUP_DELETE_ONE_GAME = "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_ONE_GAME";
   public static final  String LOBBY_GAME_MANAGEMENT_POPUP_DELETE_N_GAMES_TITLE = "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_N_GAMES_TITLE";
   public static final  String LOBBY_GAME_MANAGEMENT_POPUP_DELETE_N_GAMES = "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_N_GAMES";
   public static final  String LOBBY_GAME_MANAGEMENT_POPUP_DELETE_MORE_THAN_5_GAMES = "LOBBY_GAME_MANAGEMENT_POPUP_DELETE_MORE_THAN_5_GAMES";
   public static final  String LOBBY_GAME_MANAGEMENT_EMPTY_PAGE_TEXT = "LOBBY_GAME_MANAGEMENT_EMPTY_PAGE_TEXT";

   /**
    * Both keys carry the same repeated GAME prefix as the logout confirmation key and are spelled
    * exactly as the files must spell them.
    */
   public static final  String LOBBY_GAME_EXIT_CONFIRMINATION_MESSAGE = "LOBBY_GAME_GAME_EXIT_CONFIRMINATION_MESSAGE";
   public static final  String LOBBY_GAME_EXIT_CONFIRMATION_DONT_SHOW_AGAIN = "LOBBY_GAME_GAME_EXIT_CONFIRMATION_DONT_SHOW_AGAIN";

   public static final  String LOBBY_GAME_TILE_SUGGESTED_LABEL = "LOBBY_GAME_TILE_SUGGESTED_LABEL";

    public static final String LOBBY_GAME_TOUR_TITLE = "LOBBY_GAME_TOUR_TITLE";
    public static final String LOBBY_GAME_TOUR_START_GAME_TOUR = "LOBBY_GAME_TOUR_START_GAME_TOUR";
    public static final String LOBBY_GAME_TOUR_INFO_MESSAGE = "LOBBY_GAME_TOUR_INFO_MESSAGE";

    /**
     * These four use English phrases as keys, so with no entries they display as About, Server
     * time, Game sounds and Game management.
     */
    public static final String Settings_screen_About = "About";
    public static final String Settings_screen_Server_time = "Server time";
    public static final String Settings_screen_Game_sounds = "Game sounds";
    public static final String Settings_screen_Game_management = "Game management";

    /**
     * PRIMARY and SECONDARY resolve the keys LOBBY_GAME_ADVISOR_TITLE and
     * LOBBY_GAME_ADVISOR_DESCRIPTION, not keys named after the constants.
     */
    public static final String LOBBY_GAME_ADVISOR_TITLE_PRIMARY = "LOBBY_GAME_ADVISOR_TITLE";
    public static final String LOBBY_GAME_ADVISOR_TITLE_SECONDARY = "LOBBY_GAME_ADVISOR_DESCRIPTION";
    /**
     * These keys end in _CLOSE_BUTTON and _HIDE, which differ from the constant suffixes.
     */
    public static final String LOBBY_GAME_ADVISOR_CLOSE = "LOBBY_GAME_ADVISOR_CLOSE_BUTTON";
    public static final String LOBBY_GAME_ADVISOR_HIDE_TEMPORARILY = "LOBBY_GAME_ADVISOR_HIDE";
    public static final String MULTI_GAME_LAUNCH_GAME_CONFIRMATION_MESSAGE = "MULTI_GAME_LAUNCH_GAME_CONFIRMATION_MESSAGE";
    public static final String LOBBY_IN_GAME_LOBBY_TITLE = "LOBBY_IN_GAME_LOBBY_TITLE";
    /**
     * Shares the key LOBBY_POPUP_CLOSE with the popup constant above, so both always resolve to
     * the same text and one file entry serves both.
     */
    public static final String LOBBY_IN_GAME_LOBBY_CLOSE = "LOBBY_POPUP_CLOSE";

    public static final String LOBBY_FINGERPRINT_LOGIN_DIALOG_TITLE = "LOBBY_FINGERPRINT_LOGIN_DIALOG_TITLE";
    public static final String LOBBY_FINGERPRINT_LOGIN_DIALOG_MESSAGE = "LOBBY_FINGERPRINT_LOGIN_DIALOG_MESSAGE";
    public static final String LOBBY_FINGERPRINT_LOGIN_DIALOG_NEGATIVE_BUTTON = "LOBBY_FINGERPRINT_LOGIN_DIALOG_NEGATIVE_BUTTON";
    public static final String LOBBY_FINGERPRINT_ERROR_DIALOG_TITLE = "LOBBY_FINGERPRINT_ERROR_DIALOG_TITLE";
    public static final String LOBBY_FINGERPRINT_ERROR_DIALOG_MESSAGE = "LOBBY_FINGERPRINT_ERROR_DIALOG_MESSAGE";
    public static final String LOBBY_FINGERPRINT_ERROR_DIALOG_POSITIVE_BUTTON = "LOBBY_FINGERPRINT_ERROR_DIALOG_POSITIVE_BUTTON";
    public static final String LOBBY_FINGERPRINT_ERROR_DIALOG_NEGATIVE_BUTTON = "LOBBY_FINGERPRINT_ERROR_DIALOG_NEGATIVE_BUTTON";
    public static final String LOBBY_FINGERPRINT_SETUP_DIALOG_MESSAGE = "LOBBY_FINGERPRINT_SETUP_DIALOG_MESSAGE";
    public static final String LOBBY_FINGERPRINT_SETUP_DIALOG_NEUTRAL_BUTTON = "LOBBY_FINGERPRINT_SETUP_DIALOG_NEUTRAL_BUTTON";
    public static final String LOBBY_FINGERPRINT_SETUP_DIALOG_NEGATIVE_BUTTON = "LOBBY_FINGERPRINT_SETUP_DIALOG_NEGATIVE_BUTTON";
    public static final String LOBBY_FINGERPRINT_SETUP_DIALOG_POSITIVE_BUTTON = "LOBBY_FINGERPRINT_SETUP_DIALOG_POSITIVE_BUTTON";
    public static final String LOBBY_FINGERPRINT_SETUP_DIALOG_TITLE = "LOBBY_FINGERPRINT_SETUP_DIALOG_TITLE";

    public static final String LOBBY_PROMOTION_SECTION_TITLE = "LOBBY_PROMOTION_SECTION_TITLE";
    public static final String LOBBY_PROMOTION_ACTION_BUTTON_TEXT_MORE_INFO = "LOBBY_PROMOTION_ACTION_BUTTON_TEXT_MORE_INFO";
    public static final String LOBBY_PROMOTION_ACTION_BUTTON_TEXT_JOIN_NOW = "LOBBY_PROMOTION_ACTION_BUTTON_TEXT_JOIN_NOW";

    /* Game UI */
    public static final String GAMEUI_TOP_BAR_LOCAL_TIME_PREFIX = "GAMEUI_TOP_BAR_LOCAL_TIME_PREFIX";
    public static final String GAMEUI_BOTTOM_BAR_PLAYING_FOR_FUN = "GAMEUI_BOTTOM_BAR_PLAYING_FOR_FUN";
    public static final String GAMEUI_BOTTOM_BAR_PLAYING_FOR_REAL = "GAMEUI_BOTTOM_BAR_PLAYING_FOR_REAL";
    public static final String GAMEUI_BOTTOM_BAR_USERNAME_TITLE = "GAMEUI_BOTTOM_BAR_USERNAME_TITLE";
    /**
     * A sentence used as a key. With no matching entry the sentence itself is shown, and a
     * translation needs a JSON key spelled identically, including the spaces.
     */
    public static final String GAMEUI_FREE_SPINS_NOTIFICATION = "free spins available in this game";

    public static final String GAMEUI_AUTOPLAY_MAIN_TITLE = "GAMEUI_AUTOPLAY_MAIN_TITLE";
    public static final String GAMEUI_AUTOPLAY_STOPPED_PREFIX = "GAMEUI_AUTOPLAY_STOPPED_PREFIX";
    public static final String GAMEUI_AUTOPLAY_STOP_ON_JACKPOT = "GAMEUI_AUTOPLAY_STOP_ON_JACKPOT";
    public static final String GAMEUI_AUTOPLAY_STOP_ON_OVERALL_LOSS_TITLE = "GAMEUI_AUTOPLAY_STOP_ON_OVERALL_LOSS_TITLE";
    public static final String GAMEUI_AUTOPLAY_STOP_ON_SINGLE_WIN_TITLE = "GAMEUI_AUTOPLAY_STOP_ON_SINGLE_WIN_TITLE";
    public static final String GAMEUI_AUTOPLAY_JACKPOT_WON = "GAMEUI_AUTOPLAY_JACKPOT_WON";
    public static final String GAMEUI_AUTOPLAY_LOSS_LIMIT_REACHED = "GAMEUI_AUTOPLAY_LOSS_LIMIT_REACHED";
    public static final String GAMEUI_AUTOPLAY_SINGLE_WIN_REACHED = "GAMEUI_AUTOPLAY_SINGLE_WIN_REACHED";
    public static final String GAMEUI_AUTOPLAY_INVALID_AMOUNT_LOSS_LIMIT_ERROR = "GAMEUI_AUTOPLAY_INVALID_AMOUNT_LOSS_LIMIT_ERROR";
    public static final String GAMEUI_AUTOPLAY_INVALID_AMOUNT_WIN_LIMIT_ERROR = "GAMEUI_AUTOPLAY_INVALID_AMOUNT_WIN_LIMIT_ERROR";
    public static final String GAMEUI_AUTOPLAY_TOO_HIGH_LOSS_LIMIT_ERROR = "GAMEUI_AUTOPLAY_TOO_HIGH_LOSS_LIMIT_ERROR";
    public static final String GAMEUI_AUTOPLAY_TOO_HIGH_WIN_LIMIT_ERROR = "GAMEUI_AUTOPLAY_TOO_HIGH_WIN_LIMIT_ERROR";
    public static final String GAMEUI_AUTOPLAY_TOO_LOW_LOSS_LIMIT_ERROR = "GAMEUI_AUTOPLAY_TOO_LOW_LOSS_LIMIT_ERROR";
    public static final String GAMEUI_AUTOPLAY_TOO_LOW_WIN_LIMIT_ERROR = "GAMEUI_AUTOPLAY_TOO_LOW_WIN_LIMIT_ERROR";

    /**
     * The keys in this group equal their constant names and resolve through the same chain of
     * locale map, default map and raw key.
     */
    public static final String GAMEUI_IT_AUTOPLAY_DIALOG_MESSAGE = "GAMEUI_IT_AUTOPLAY_DIALOG_MESSAGE";
    public static final String GAMEUI_IT_BONUS_MODE_NOTIFICATION = "GAMEUI_IT_BONUS_MODE_NOTIFICATION";
    public static final String GAMEUI_IT_REAL_MONEY_MODE_NOTIFICATION = "GAMEUI_IT_REAL_MONEY_MODE_NOTIFICATION";
    public static final String GAMEUI_IT_BRING_MONEY_BONUS_DIALOG_TITLE = "GAMEUI_IT_BRING_MONEY_BONUS_DIALOG_TITLE";
    public static final String GAMEUI_IT_BRING_MONEY_FSB_DIALOG_TITLE = "GAMEUI_IT_BRING_MONEY_FSB_DIALOG_TITLE";
    public static final String GAMEUI_IT_BRING_MONEY_REAL_DIALOG_TITLE = "GAMEUI_IT_BRING_MONEY_REAL_DIALOG_TITLE";
    public static final String GAMEUI_IT_BRING_MONEY_DIALOG_ALREADY_BROUGHT_TEXT = "GAMEUI_IT_BRING_MONEY_DIALOG_ALREADY_BROUGHT_TEXT";
    public static final String GAMEUI_IT_BRING_MONEY_DIALOG_BRING_TO_GAME = "GAMEUI_IT_BRING_MONEY_DIALOG_BRING_TO_GAME";
    public static final String GAMEUI_IT_BRING_MONEY_DIALOG_CODE_CREATED = "GAMEUI_IT_BRING_MONEY_DIALOG_CODE_CREATED";
    public static final String GAMEUI_IT_BRING_MONEY_DIALOG_LAST_PARTICIPATION_CODE_IS = "GAMEUI_IT_BRING_MONEY_DIALOG_LAST_PARTICIPATION_CODE_IS";
    public static final String GAMEUI_IT_BRING_MONEY_DIALOG_YOUR_BALANCE = "GAMEUI_IT_BRING_MONEY_DIALOG_YOUR_BALANCE";
    public static final String GAMEUI_IT_BUTTON_BACK = "GAMEUI_IT_BUTTON_BACK";
    public static final String GAMEUI_IT_BUTTON_CANCEL = "GAMEUI_IT_BUTTON_CANCEL";
    public static final String GAMEUI_IT_BUTTON_CONFIRM = "GAMEUI_IT_BUTTON_CONFIRM";
    public static final String GAMEUI_IT_BUTTON_NEXT = "GAMEUI_IT_BUTTON_NEXT";
    public static final String GAMEUI_IT_CHOOSE_MODE_DIALOG_BONUS_REWARDS = "GAMEUI_IT_CHOOSE_MODE_DIALOG_BONUS_REWARDS";
    public static final String GAMEUI_IT_CHOOSE_MODE_DIALOG_CLOSE = "GAMEUI_IT_CHOOSE_MODE_DIALOG_CLOSE";
    public static final String GAMEUI_IT_CHOOSE_MODE_DIALOG_REAL_MONEY_LABEL = "GAMEUI_IT_CHOOSE_MODE_DIALOG_REAL_MONEY_LABEL";
    public static final String GAMEUI_IT_CHOOSE_MODE_DIALOG_TITLE = "GAMEUI_IT_CHOOSE_MODE_DIALOG_TITLE";
    public static final String GAMEUI_IT_CREDITS = "GAMEUI_IT_CREDITS";
    public static final String GAMEUI_IT_FREESPINS_BALANCE_LABEL = "GAMEUI_IT_FREESPINS_BALANCE_LABEL";
    public static final String GAMEUI_IT_FREESPINS_BRING_LABEL = "GAMEUI_IT_FREESPINS_BRING_LABEL";
    public static final String GAMEUI_IT_INSUFFICIENT_BALANCE = "GAMEUI_IT_INSUFFICIENT_BALANCE";
    public static final String GAMEUI_IT_INSUFFICIENT_BALANCE_FOR_CONTINUE_GAMING = "GAMEUI_IT_INSUFFICIENT_BALANCE_FOR_CONTINUE_GAMING";
    public static final String GAMEUI_IT_INSUFFICIENT_BONUS_BALANCE_FOR_CONTINUE_GAMING = "GAMEUI_IT_INSUFFICIENT_BONUS_BALANCE_FOR_CONTINUE_GAMING";
    public static final String GAMEUI_IT_LIMIT_REACHED = "GAMEUI_IT_LIMIT_REACHED";
    /**
     * The key string is used exactly as written, so a file entry must match it character for
     * character to be found.
     */
    public static final String GAMEUI_IT_TRANSMISSION_SYCCESS = "GAMEUI_IT_TRANSMISSION_SYCCESS";
}
