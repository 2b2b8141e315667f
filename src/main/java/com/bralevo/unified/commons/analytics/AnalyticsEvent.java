/*
 * Describes one analytics event as an action string plus two string maps. One map holds ordered
 * fields sent as event parameters, and the other holds placeholder values keyed by brace-wrapped
 * tokens. The constant groups supply action, screen and placeholder strings, each listed in an
 * Android @StringDef annotation for lint checking. Callers build an event directly from an action
 * or through baseEvent, which fills the category, label and value fields. They then add fields or
 * placeholders and pass the event to a SimpleTracker. The event is mutable, has no
 * synchronization, and its getters expose the live maps.
 */
package com.bralevo.unified.commons.analytics;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {

    /**
     * Allowed screen names. With SOURCE retention the annotation exists only for lint checks and
     * leaves nothing in the compiled class.
     */
    @StringDef({
            SCREEN_APP_LAUNCH,
            SCREEN_LOGIN,
            SCREEN_HOME,
            SCREEN_GAMES_CATEGORY_LIST,
            SCREEN_GAMES_CATEGORY_GRID,
            SCREEN_GAME_ADVISOR,
            SCREEN_FAVOURITES,
            SCREEN_SETTINGS,
            SCREEN_ABOUT,
            SCREEN_WEB_PAGE,
            SCREEN_GAME_INFO,
            SCREEN_MORE,
            SCREEN_PROMOTIONS,
            SCREEN_MORE_APPS,
            SCREEN_SEARCH,
            SCREEN_GAME_MANAGEMENT,
            SCREEN_IN_GAME_LOBBY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsScreenType {
    }

    /**
     * Allowed action names. OPEN_REGISTRATION and REGISTRATION_OPENED are both listed and hold the
     * same string, so events built from either one are identical.
     */
    @StringDef({
            ON_FIRST_LOGIN, OPEN_SCREEN, FAILED_LOGIN, ON_SIGN_IN, ON_SIGN_UP,
            ON_APP_LAUNCH, ON_APP_LOAD, REAL_BALANCE_UPDATE, OPEN_REGISTRATION,
            ON_APPLICATION_UPDATE, LAUNCH_FROM_PUSH_NOTIFICATION, AUTOLOGIN,
            FACEBOOK_APPROVED, FACEBOOK_LOGIN, LOGOUT, REGISTRATION_OPENED, GAME_INFO_OPENED,
            OPEN_WITHDRAW, OPEN_DEPOSIT, OPEN_TRANSACTION_HISTORY, OPEN_PROMOTIONS_PAGE,
            FIRST_DEPOSIT, DEPOSIT, START_GAME, START_GAME_PFF, START_GAME_PFR,
            SPIN_START_FOR_FUN, SPIN_START_FOR_REAL,
            SEARCH, BET_PLACED, FREE_BET_PLACED, NGM_GAME_EVENT,
            ON_APP_CLOSE, APP_ENTER_BACKGROUND,
            GAME_START_LIVE_PLAY_FOR_FUN, GAME_START_LIVE_PLAY_FOR_REAL,
            GAME_START_HTML5_PLAY_FOR_FUN, GAME_START_HTML5_PLAY_FOR_REAL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsEventType {
    }

    /**
     * Allowed placeholder keys. PLACEHOLDER_GAME_NAME and PLACEHOLDER_GAME_NAME2 are different
     * tokens, one camel case and one snake case, so storing a name under one does not fill the
     * other.
     */
    @StringDef({
            PLACEHOLDER_AMOUNT,
            PLACEHOLDER_CURRENCY, PLACEHOLDER_GAME_ID, PLACEHOLDER_USERNAME, PLACEHOLDER_SEARCH,
            PLACEHOLDER_PROMOCODE, PLACEHOLDER_URL, PLACEHOLDER_SOURCE, PLACEHOLDER_GAME_NAME2,
            PLACEHOLDER_GAME_NAME, PLACEHOLDER_GAME_CATEGORY_NAME, PLACEHOLDER_QUICK_SWITCH_DIRECTION,
            PLACEHOLDER_GAME_TYPE, PLACEHOLDER_DATE, PLACEHOLDER_NGM_ACTION, PLACEHOLDER_NGM_CATEGORY,
            PLACEHOLDER_NGM_LABEL, PLACEHOLDER_NGM_VALUE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsPlaceholder {
    }

    /**
     * Placeholder keys include the surrounding braces, so a lookup with a bare name such as gameId
     * finds nothing.
     */
    public static final String PLACEHOLDER_AMOUNT = "{amount}";
    public static final String PLACEHOLDER_CURRENCY = "{currency}";
    public static final String PLACEHOLDER_GAME_ID = "{gameId}";
    public static final String PLACEHOLDER_GAME_NAME = "{gameName}";
    public static final String PLACEHOLDER_GAME_NAME2 = "{game_name}";
    public static final String PLACEHOLDER_GAME_CATEGORY_NAME = "{gameCategory}";
    public static final String PLACEHOLDER_GAME_TYPE = "{game_type}";
    public static final String PLACEHOLDER_QUICK_SWITCH_DIRECTION = "{quickSwitchDirection}";
    public static final String PLACEHOLDER_USERNAME = "{username}";
    public static final String PLACEHOLDER_SEARCH = "{search_string}";
    public static final String PLACEHOLDER_PROMOCODE = "{promoCode}";
    public static final String PLACEHOLDER_URL = "{url}";
    public static final String PLACEHOLDER_SOURCE = "{source}";
    public static final String PLACEHOLDER_DATE = "{date}";
    public static final String PLACEHOLDER_NGM_ACTION = "{action}";
    public static final String PLACEHOLDER_NGM_CATEGORY = "{category}";
    public static final String PLACEHOLDER_NGM_LABEL = "{ngm_label}";
    public static final String PLACEHOLDER_NGM_VALUE = "{ngm_value}";

    /**
     * These strings are what ends up in the action field. They can differ from the constant names:
     * SEARCH is game_search and LOGOUT is on_logout.
     */
    public static final String ON_FIRST_LOGIN = "on_first_login";
    public static final String OPEN_SCREEN = "open_screen";
    public static final String SEARCH = "game_search";
    public static final String FAILED_LOGIN = "failed_login";
    public static final String ON_SIGN_UP = "on_sign_up";
    public static final String ON_SIGN_IN = "on_sign_in";
    public static final String ON_APP_LAUNCH = "on_app_launch";
    public static final String ON_APP_LOAD = "on_app_load";
    public static final String BET_PLACED = "bet_placed";
    public static final String NGM_GAME_EVENT = "ngm_game_event";
    public static final String FREE_BET_PLACED = "free_bet_placed";
    public static final String REAL_BALANCE_UPDATE = "real_balance_update";
    public static final String OPEN_REGISTRATION = "registration_opened";
    public static final String GAME_INFO_OPENED = "game_info_opened";
    public static final String ON_APPLICATION_UPDATE = "application_updated";
    public static final String LAUNCH_FROM_PUSH_NOTIFICATION = "app_started_from_push";
    public static final String AUTOLOGIN = "autologin";
    public static final String FACEBOOK_APPROVED = "facebook_approved";
    public static final String FACEBOOK_LOGIN = "facebook_login";
    public static final String LOGOUT = "on_logout";
    public static final String REGISTRATION_OPENED = "registration_opened";
    public static final String OPEN_WITHDRAW = "withdraw_opened";
    public static final String OPEN_DEPOSIT = "deposit_opened";
    public static final String OPEN_TRANSACTION_HISTORY = "transaction_history_opened";
    public static final String OPEN_PROMOTIONS_PAGE = "promotions_opened";
    public static final String DEPOSIT = "deposit_successful";
    public static final String FIRST_DEPOSIT = "first_deposit_successful";
    public static final String START_GAME = "game_start";
    public static final String START_GAME_PFR = "game_start_play_for_real";
    public static final String START_GAME_PFF = "game_start_play_for_fun";
    public static final String GAME_START_HTML5_PLAY_FOR_FUN = "game_start_html5_play_for_fun";
    public static final String GAME_START_HTML5_PLAY_FOR_REAL = "game_start_html5_play_for_real";
    public static final String GAME_START_LIVE_PLAY_FOR_FUN = "game_start_live_play_for_fun";
    public static final String GAME_START_LIVE_PLAY_FOR_REAL = "game_start_live_play_for_real";
    public static final String SPIN_START_FOR_FUN = "spin_start_for_fun";
    public static final String SPIN_START_FOR_REAL = "spin_start_for_real";
    public static final String PAGE_VISIT_IN_GAME = "page_visit_in_game";
    public static final String ON_APP_CLOSE = "on_app_close";
    public static final String APP_ENTER_BACKGROUND = "app_enter_background";

    /**
     * Parameter key for a screen name. No method in this class adds it, so callers pass it to
     * addField themselves.
     */
    public static final String SCREEN_NAME = "screenName";

    /**
     * Screen name strings, matching the AnalyticsScreenType list one for one.
     */
    public static final String SCREEN_APP_LAUNCH = "app_launch";
    public static final String SCREEN_LOGIN = "login";
    public static final String SCREEN_HOME = "home";
    public static final String SCREEN_GAMES_CATEGORY_LIST = "games_category_list";
    public static final String SCREEN_GAMES_CATEGORY_GRID = "games_category_grid";
    public static final String SCREEN_GAME_ADVISOR = "game_advisor";
    public static final String SCREEN_FAVOURITES = "favourites";
    public static final String SCREEN_SETTINGS = "settings";
    public static final String SCREEN_ABOUT = "about";
    public static final String SCREEN_WEB_PAGE = "web_page";
    public static final String SCREEN_GAME_INFO = "game_info";
    public static final String SCREEN_MORE = "more";
    public static final String SCREEN_PROMOTIONS = "promotions";
    public static final String SCREEN_MORE_APPS = "more_apps";
    public static final String SCREEN_SEARCH = "search";
    public static final String SCREEN_GAME_MANAGEMENT = "game_management";
    public static final String SCREEN_IN_GAME_LOBBY = "in_game_lobby";

    /**
     * Field keys that baseEvent writes. They are private, so callers see these entries only
     * through getFields.
     */
    private static final String CATEGORY = "category";
    private static final String LABEL = "label";
    private static final String VALUE = "value";
    private final String action;
    /**
     * Insertion order is kept, so baseEvent output iterates as category, label, value. Re-adding
     * an existing key overwrites its value without moving its position.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();
    /**
     * Placeholder values keyed by token. It is a plain HashMap, so iteration order is unspecified.
     */
    private final Map<String, String> placeholders = new HashMap<>();

    /**
     * Copies the action and all fields into this event's own map, so later addField calls on
     * either event do not affect the other. Placeholders are not copied, and the copy starts with
     * none.
     */
    public AnalyticsEvent(AnalyticsEvent other) {
        this.action = other.action;
        fields.putAll(other.fields);
    }

    /**
     * Starts with no fields and no placeholders. The action is not checked, so null or empty is
     * accepted.
     */
    public AnalyticsEvent(final String action) {
        this.action = action;
    }

    /**
     * Builds the category and label event, then adds the value as text via String.valueOf, so 0f
     * becomes 0.0 and 1f becomes 1.0. The value field is always added, even when category and
     * label were skipped.
     */
    public static AnalyticsEvent baseEvent(final String category, final String action, final String label, final float value) {
        final AnalyticsEvent event = baseEvent(category, action, label);
        event.addField(VALUE, String.valueOf(value));
        return event;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either one leaves that field
     * out rather than storing an empty entry. For example, category Top menu with a null label
     * yields only the category field.
     */
    public static AnalyticsEvent baseEvent(final String category, final String action, final String label) {
        final AnalyticsEvent event = new AnalyticsEvent(action);
        if (!TextUtils.isEmpty(category)) {
            event.addField(CATEGORY, category);
        }
        if (!TextUtils.isEmpty(label)) {
            event.addField(LABEL, label);
        }
        return event;
    }


    public String getAction() {
        return action;
    }

    /**
     * Returns the live map, not a copy, so a caller that modifies it changes this event.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    /**
     * Overwrites any existing value for the same key. Unlike withPlaceholder, it does not return
     * this.
     */
    public void addField(String key, String value) {
        fields.put(key, value);
    }

    public void removeField(String paramKey) {
        fields.remove(paramKey);
    }

    /**
     * Returns this so calls can be chained, as Events.gameEvent does. A repeated key replaces the
     * earlier value.
     */
    public AnalyticsEvent withPlaceholder(String key, String value) {
        placeholders.put(key, value);
        return this;
    }

    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    /**
     * Shows the action and fields only; placeholders are left out of the text.
     */
    @Override
    public String toString() {
        return "AnalyticsEvent{" +
                ", action='" + action + '\'' +
                ", fields=" + fields +
                '}';
    }
}
