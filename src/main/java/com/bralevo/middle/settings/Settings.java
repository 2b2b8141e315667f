package com.bralevo.middle.settings;

import android.support.annotation.Nullable;

import com.bralevo.middle.lobby.model.AboutInfo;

import rx.Observable;
import rx.Single;

/**
 * Keys below are the SharedPreferences names, so renaming one loses what users have already stored
 * under it.
 */
public interface Settings {
    String SETTINGS = "settings";
    String IS_FIRST_LAUNCH = "isFirstLaunch";
    String SHOW_FINGERPRINT_DIALOG = "showFingerprintDialog";
    String IS_FINGERPRINT_ENABLED = "isFingerprintEnabled";
    String ENCRYPTED_PASSWORD = "encryptedPassword";
    String LOGIN = "login";
    String IS_SOUND_ENABLED = "isSoundEnabled";
    String IS_SERVER_TIME_ENABLED = "isServerTimeEnabled";
    String IS_REMEMBER_ME_ENABLED = "isRememberMeEnabled";
    String IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN = "isQuickGameSwitchingTooltipShown";
    String CURRENT_LAYOUT = "currentLayout";
    String IS_APP_CONFIGURE_BUTTON_CLOSED = "isAppConfigureButtonClosed";
    String IS_LEFT_HANDED = "isLeftHanded";
    String LAST_CLEAR_CACHE_DATE = "lastClearCacheDate";
    String USER_NAME = "userName";
    String HIDE_BALANCE_IN_LOBBY = "HideBalanceInLobby";
    String IS_GAME_ADVISOR_TEMPORARY_HIDDEN = "isGameAdvisorTemporaryHidden";

    /**
     * Resets the app configure button to not closed on every launch.
     */
    void onAppLaunched();

    /**
     * Without a stored value, isFirstLaunch reports true until this is called with false.
     */
    void setFirstLaunch(boolean isFirstLaunch);

    /**
     * Check first application launching.
     *
     * @return true if client installing application first time.
     */
    boolean isFirstLaunch();

    /**
     * Stores whether the fingerprint dialog should be shown after log in.
     *
     * @param isFingerprintDialogShowAtLeastOneTime value returned by {@link #showFingerprintDialog()}
     */
    void setShowFingerprintDialog(boolean isFingerprintDialogShowAtLeastOneTime);

    /**
     * See {@link #setShowFingerprintDialog(boolean isFingerprintDialogShowAtLeastOneTime)}.
     *
     * @return true if fingerprint dialog should be shown after log in
     */
    boolean showFingerprintDialog();

    /**
     * @param isEnabled if true fingerprint log in is enabled
     */
    void setFingerprintEnabled(boolean isEnabled);

    /**
     * @return true if fingerprint was enabled by user
     */
    boolean isFingerprintEnabled();

    /**
     * Stored as given, with "" returned when nothing was saved.
     */
    void saveEncryptedPassword(String password);

    String getEncryptedPassword();

    void saveLogin(String login);

    String getLogin();

    /**
     * Enables or disables sound.
     * @param isEnabled new state of sound setting
     */
    void setSoundEnabled(boolean isEnabled);

    /**
     * See {@link #setSoundEnabled(boolean isEnabled)}
     * @return true if sound is enabled
     */
    boolean isSoundEnabled();

    /**
     * If "Remember me" is checked then saving an entered username.
     *
     * @param username username to save in SharedPreferences
     */
    void saveUsername(String username);

    /**
     * Returns the saved username.
     *
     * @return saved username, empty if none
     */
    String getSavedUserName();

    /**
     * Enables or disables the use of server time.
     * @param isServerTimeEnabled flag if server time is used
     */
    void setServerTimeEnabled(boolean isServerTimeEnabled);

    /**
     * See {@link #setServerTimeEnabled(boolean isServerTimeEnabled)}
     * @return true if server time is used
     */
    boolean isServerTimeEnabled();

    /**
     * If true, Game Advisor button will be temporary hidden.
     * @param isHidden flag if Game Advisor button will be temporary hidden
     */
    void setGameAdvisorTemporaryHidden(boolean isHidden);

    /**
     * See {@link #setGameAdvisorTemporaryHidden(boolean isHidden)}
     * @return true if Game Advisor button is temporary hidden
     */
    boolean isGameAdvisorTemporaryHidden();

    /**
     * Enables or disables "Remember me"; disabling clears the saved username.
     * @param isEnabled flag is "Remember me" functionality is enabled
     */
    void setIsRememberMeEnabled(boolean isEnabled);

    /**
     * See {@link #setIsRememberMeEnabled(boolean isEnabled)}
     * @return true if "Remember me" is checked
     */
    boolean isRememberMeEnabled();

    /**
     * Remembers whether the quick game switching tooltip was shown.
     * @param isQuickGameSwitchingTooltipShown flag if quick game switching tooltip was shown
     */
    void setQuickGameSwitchingTooltipShown(boolean isQuickGameSwitchingTooltipShown);

    /**
     * See {@link #setQuickGameSwitchingTooltipShown(boolean isQuickGameSwitchingTooltipShown)}
     * @return true if quick game switching tooltip was previously shown
     */
    boolean isQuickGameSwitchingTooltipShown();

    /**
     * Save ID of the last used layout
     * @param id ID of the used layout
     */
    void setCurrentLayout(String id);

    /**
     * Saved layout ID
     * @return ID of the current layout
     */
    String getCurrentLayout();

    /**
     * Returns false when nothing is stored.
     */
    boolean isAppConfigureButtonClosed();

    void setAppConfigureButtonClosed(boolean closed);

    /**
     * Values are written asynchronously, so a read made right after a set can still return the old
     * value.
     */
    void setCustomValue(String key, String value);

    /**
     * Null when the key was never set.
     */
    @Nullable
    String getCustomString(String key);

    void setCustomValue(String key, boolean value);

    /**
     * Returns 0 when the key is missing.
     */
    int getCustomInt(String key);

    void setCustomInt(String key, int value);

    boolean getCustomBool(String key, boolean defaultValue);

    /**
     * With no keys, every change is emitted. Only keys written after subscribing are delivered,
     * and only when the write succeeds.
     */
    Observable<String> observeChanges(String... keys);

    boolean isLeftHanded();

    void setLeftHanded(boolean isLeftHanded);

    Single<AboutInfo> getAboutInfo();

    /**
     * Emits a single null on the main thread and never fails.
     */
    Observable<Void> checkForUpdates();


}
