/*
 * Gson-mapped set of feature switches, each bound to a snake_case JSON key, plus one string
 * category. There are no setters, so values change only when a new instance is deserialized. A
 * boolean whose key is absent keeps its Java default of false, except the offline-mode and
 * auto-login flags, whose initializers make them true. Some keys are phrased as "disabled", so for
 * those a true value switches the behaviour off.
 */
package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

public class FeatureConfig {

    /**
     * Every boolean below that has no initializer stays false when its key is missing. Gson builds
     * the object through the implicit no-arg constructor and leaves unmatched fields untouched.
     */
    @SerializedName("touch_id_enabled")
    private boolean touchIdEnabled;

    @SerializedName("last_login_enabled")
    private boolean lastLoginEnabled;

    @SerializedName("demo_mode_enabled")
    private boolean demoModeEnabled;

    @SerializedName("system_search_enabled")
    private boolean systemSearchEnabled  ;

    @SerializedName("server_time_enabled")
    private boolean serverTimeEnabled;

    @SerializedName("game_advisor_enabled")
    private boolean gameAdvisorEnabled;

    @SerializedName("quick_game_switching_enabled")
    private boolean quickGameSwitchingEnabled;

    @SerializedName("web_login_enabled")
    private boolean webLoginEnabled;

    @SerializedName("popup_login_enabled")
    private boolean popupLoginEnabled;

    @SerializedName("popup_change_password_enabled")
    private boolean popupChangePasswordEnabled;

    @SerializedName("web_forgot_password_enabled")
    private boolean webForgotPasswordEnabled;

    @SerializedName("lobby_balance_popup_switch_enabled")
    private boolean lobbyBalancePopupSwitchEnabled;

    @SerializedName("in_game_lobby_enabled")
    private boolean inGameLobbyEnabled;

    @SerializedName("extended_balance_enabled")
    private boolean extendedBalanceEnabled;

    /**
     * Only the flag lives here. No conversion is done in this class.
     */
    @SerializedName("convert_login_to_uppercase")
    private boolean convertLoginToUpperCase;

    /**
     * Inverted sense: true means disabled. A missing key yields false, which means not disabled.
     */
    @SerializedName("html_game_page_timeout_disabled")
    private boolean htmlGamePageTimeoutDisabled;

    @SerializedName("more_from_page_enabled")
    private boolean moreFromPageEnabled;

    @SerializedName("copy_games_from_previous_builds")      // copies pre-downloaded games cards from previous app version to new
    private boolean copyGamesFromPreviousBuilds;

    @SerializedName("native_cashier_submenu_enabled")
    private boolean nativeCashierSubmenuEnabled;

    @SerializedName("open_cashier_after_sign_up")
    private boolean openCashierAfterSignUp;

    /**
     * The field and getter use the shortened "Fb" while the JSON key spells the name out, so
     * search by the key when tracing where this comes from.
     */
    @SerializedName("login_via_facebook_enabled")
    private boolean loginViaFbEnabled;

    @SerializedName("restore_username_enabled")
    private boolean restoreUserNameEnabled;

    @SerializedName("js_interface_enabled")
    private boolean jsInterfaceEnabled;

    @SerializedName("show_clock_on_external_page_from_game")
    private boolean showClockOnExternalPageFromGame;

    @SerializedName("hide_time_status_bar_on_external_page_from_game")
    private boolean hideTimeStatusBarOnExternalPageFromGame;

    @SerializedName("config_game_details_enabled")
    private boolean configGameDetailsEnabled;

    /**
     * The field name says "suspend" while the key says "suspended..._enabled". Both refer to this
     * one flag, read through isSuspendBonusMessagesOnWebView.
     */
    @SerializedName("suspended_bonus_messages_on_web_view_enabled")
    private boolean suspendBonusMessagesOnWebView;

    /**
     * Initialized to true, so a config without this key leaves offline mode on. Only an explicit
     * false in the JSON turns it off.
     */
    @SerializedName("offline_mode_enabled")
    private boolean offlineModeEnabled = true;

    /**
     * Same default-true rule as offline mode: the key must be present and false to turn auto login
     * off.
     */
    @SerializedName("auto_login_enabled")
    private boolean autoLoginEnabled = true;

    @SerializedName("maintenance_page_enabled")
    private boolean maintenancePageEnabled;

    @SerializedName("recently_downloaded_toast_enabled")
    private boolean recentlyDownloadedToastEnabled;

    @SerializedName("suggested_games_enabled")
    private boolean suggestedGamesEnabled;

    @SerializedName("external_config_enabled")
    private boolean externalConfigEnabled;

    /**
     * Inverted sense like the page-timeout flag: true turns auto rearranging off, and a missing
     * key leaves it on.
     */
    @SerializedName("games_auto_rearranging_disabled")
    private boolean gamesAutoRearrangingDisabled;


    /**
     * The only non-boolean field. It is null when the key is absent, so readers of
     * getGameAdvisorSimplifiedCategory must handle null.
     */
    @SerializedName("game_advisor_simplified_category")
    private String gameAdvisorSimplifiedCategory;

    /**
     * The field name, the JSON key and the getter areDownloadControlsClickable all differ, but
     * they describe the same value.
     */
    @SerializedName("game_tile_download_controls_clickable")
    private boolean gameControlsClickable;

    /**
     * A plain flag copied from the key. Nothing in this class acts on it.
     */
    @SerializedName("ignore_ssl_errors")
    private boolean ignoreSslErrors;

    public boolean isTouchIdEnabled() {
        return touchIdEnabled;
    }

    public boolean isLastLoginEnabled() {
        return lastLoginEnabled;
    }

    public boolean isDemoModeEnabled() {
        return demoModeEnabled;
    }

    public boolean isSystemSearchEnabled() {
        return systemSearchEnabled;
    }

    public boolean isServerTimeEnabled() {
        return serverTimeEnabled;
    }

    public boolean isGameAdvisorEnabled() {
        return gameAdvisorEnabled;
    }

    public boolean isQuickGameSwitchingEnabled() {
        return quickGameSwitchingEnabled;
    }

    public boolean isWebLoginEnabled() {
        return webLoginEnabled;
    }

    public boolean isPopupLoginEnabled() {
        return popupLoginEnabled;
    }

    public boolean isPopupChangePasswordEnabled(){
        return popupChangePasswordEnabled;
    }

    public boolean isWebForgotPasswordEnabled() {
        return webForgotPasswordEnabled;
    }

    public boolean isLobbyBalancePopupSwitchEnabled(){
        return lobbyBalancePopupSwitchEnabled;
    }

    public boolean isInGameLobbyEnabled() {
        return inGameLobbyEnabled;
    }

    public boolean isExtendedBalanceEnabled() {
        return extendedBalanceEnabled;
    }

    public boolean isConvertLoginToUpperCase() {
        return convertLoginToUpperCase;
    }

    public boolean isHtmlGamePageTimeoutDisabled() {
        return htmlGamePageTimeoutDisabled;
    }

    public boolean isMoreFromPageEnabled() {
        return moreFromPageEnabled;
    }

    public boolean isCopyGamesFromPreviousBuilds() {
        return copyGamesFromPreviousBuilds;
    }

    public boolean isNativeCashierSubmenuEnabled() {
        return nativeCashierSubmenuEnabled;
    }

    public boolean isOpenCashierAfterSignUp() {
        return openCashierAfterSignUp;
    }

    public boolean isLoginViaFbEnabled() {
        return loginViaFbEnabled;
    }

    public boolean isRestoreUserNameEnabled() {
        return restoreUserNameEnabled;
    }

    public boolean isJsInterfaceEnabled() { return jsInterfaceEnabled; }

    /**
     * Uses a "should" prefix instead of "is", but it is still a plain field read.
     */
    public boolean shouldShowClockOnExternalPageFromGame() {
        return showClockOnExternalPageFromGame;
    }

    public boolean shouldHideTimeStatusBarOnExternalPageFromGame() {
        return hideTimeStatusBarOnExternalPageFromGame;
    }

    public boolean isConfigGameDetailsEnabled() {
        return configGameDetailsEnabled;
    }

    public boolean isSuspendBonusMessagesOnWebView() {
        return suspendBonusMessagesOnWebView;
    }

    /**
     * Returns true unless the JSON explicitly sets the key to false (see the field initializer).
     */
    public boolean isOfflineModeEnabled() {
        return offlineModeEnabled;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isMaintenancePageEnabled() {
        return maintenancePageEnabled;
    }

    public boolean isRecentlyDownloadedToastEnabled() {
        return recentlyDownloadedToastEnabled;
    }

    public boolean isSuggestedGamesEnabled() {
        return suggestedGamesEnabled;
    }

    public boolean isExternalConfigEnabled() {
        return externalConfigEnabled;
    }

    public boolean isGamesAutoRearrangingDisabled() {
        return gamesAutoRearrangingDisabled;
    }

    public String getGameAdvisorSimplifiedCategory() {
        return gameAdvisorSimplifiedCategory;
    }

    /**
     * The getter name differs from the field name gameControlsClickable. It reads the
     * game_tile_download_controls_clickable key.
     */
    public boolean areDownloadControlsClickable() {
        return gameControlsClickable;
    }

    public boolean isIgnoreSslErrors() { return ignoreSslErrors; }
}
