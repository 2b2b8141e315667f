/*
 * Keeps app settings, one-time flags and counters in a single private SharedPreferences file named
 * by PREFS, through a lazily created process-wide instance. Most methods read or write one key
 * with a fixed default, while isEnabled and enable accept any key, including the public constants
 * that have no dedicated accessor. Some writers use commit, which writes synchronously and whose
 * result is ignored; others use apply, which writes in the background, though readers on this same
 * object see the new value at once. needToShowBjTutorial and saveNewVersionNumber both read and
 * write, so each call changes what the next call returns.
 */
package com.bralevo.unified.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    private static AppPreferences sInstance;

    public static final String BLACKJACK_DONT_SHOW_INSTRUCTIONS = "blackjackDontShowInstructions";
    public static final String MUSIC_ENABLED = "musicEnabled";
    public static final String SOUND_ENABLED = "soundEnabled";
    public static final String USE_SERVERTIME = "servertime";
    public static final String BLACKJACK_NEVER_OFFER_INSURANCE = "blackjackNeverOfferInsurance";
    public static final String QUICK_PLAY = "quick_play";
    public static final String FINGERPRINT = "fingerprint";
    public static final String NUMBER_OF_BC3D_TUTORIAL_SHOWINGS = "numberOfBC3DTutorialShowings";

    protected static final String PREFS = "com.bralevo.nativecasino";
    private static final String USER_NAME = "username";
    protected static final String VERSION_NAME = "versionName";
    private static final String NUMBER_OF_BLACKJACK_TUTORIAL_SHOWINGS = "numberOfBjTutorialShowings";
    private static final String IS_PFR_ALLOWED = "isPFRAllowed";
    private static final String WHITE_LIST_WAS_CHECKED = "whiteListWasChecked";
    private static final String IS_FIRST_LOGIN = "isfirstlogin";
    private static final String FACEBOOK_USER_ID_LIST = "facebook_username_list";
    private static final String APP_LANGUAGE = "appLanguage";
    private static final String LANGUAGE_WAS_CHOSEN = "languageWasChosen";
    private static final String LOCATION_COUNTRY = "locationCountry";
    private static final String SPLASH_VIDEO_URL = "splashVideoUrl";

    private SharedPreferences prefs;

    /**
     * The first caller's Context picks the file; later Contexts are ignored. The lock keeps
     * concurrent first calls from creating two instances.
     */
    public static synchronized AppPreferences instance(Context context) {
        if (sInstance == null) {
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    private AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Leaves prefs null, so any inherited method not overridden throws NullPointerException on
     * such an instance.
     */
    protected AppPreferences() {
    }

    public void saveUserName(String userName) {
        prefs.edit().putString(USER_NAME, userName).commit();
    }

    public String getUserName() {
        return prefs.getString(USER_NAME, null);
    }

    public boolean wasWhiteListChecked() {
        return prefs.getBoolean(WHITE_LIST_WAS_CHECKED, false);
    }

    public void whiteListWasChecked() {
        prefs.edit().putBoolean(WHITE_LIST_WAS_CHECKED, true).commit();
    }

    public boolean isPFRAllowed() {
        // Defaults to true when never set, as do sound, music and server time below.
        return prefs.getBoolean(IS_PFR_ALLOWED, true);
    }

    public void setPFRAllowed(boolean isAllowed) {
        prefs.edit().putBoolean(IS_PFR_ALLOWED, isAllowed).commit();
    }

    /**
     * Checking also consumes a showing: a stored 2 becomes 3 and returns true; the next call reads
     * 3 and returns false without writing. resetBlackjackPrefs sets it back to 0 for three more.
     */
    public boolean needToShowBjTutorial() {
        boolean needToShow = false;
        int number = prefs.getInt(NUMBER_OF_BLACKJACK_TUTORIAL_SHOWINGS, 0);
        if (number < 3) { // tutorial is shown at most 3 times
            prefs.edit().putInt(NUMBER_OF_BLACKJACK_TUTORIAL_SHOWINGS, ++number).commit();
            needToShow = true;
        }
        return needToShow;
    }

    public void enableSounds(boolean isEnabled) {
        prefs.edit().putBoolean(SOUND_ENABLED, isEnabled).commit();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(SOUND_ENABLED, true);
    }

    public void enableMusic(boolean isEnabled) {
        prefs.edit().putBoolean(MUSIC_ENABLED, isEnabled).commit();
    }

    public boolean isMusicEnabled() {
        return prefs.getBoolean(MUSIC_ENABLED, true);
    }

    public void setBlackjackNeverOfferInsurance(boolean isEnabled) {
        prefs.edit().putBoolean(BLACKJACK_NEVER_OFFER_INSURANCE, isEnabled).commit();
    }

    public boolean isNeverOfferInsurance() {
        return prefs.getBoolean(BLACKJACK_NEVER_OFFER_INSURANCE, false);
    }

    public void setUseServerTime(boolean isUse) {
        prefs.edit().putBoolean(USE_SERVERTIME, isUse).commit();
    }

    public boolean isUseServerTime() {
        return prefs.getBoolean(USE_SERVERTIME, true);
    }

    /**
     * The caller supplies the default, which applies only while the key has never been written.
     */
    public boolean isEnabled(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void enable(String preferenceKey, boolean isEnabled) {
        prefs.edit().putBoolean(preferenceKey, isEnabled).commit();
    }

    public void setAppLanguage(String language) {
        prefs.edit().putString(APP_LANGUAGE, language).apply();
    }

    public void languageWasChosen() {
        prefs.edit().putBoolean(LANGUAGE_WAS_CHOSEN, true).apply();
    }

    public boolean wasLanguageChosen() {
        return prefs.getBoolean(LANGUAGE_WAS_CHOSEN, false);
    }

    public void addFacebookUserId(String userId) {
        // Works on a copy so the set instance held by the preferences is not modified; adding an
        // id already present leaves the stored set unchanged.
        Set<String> userIds = new HashSet<>(prefs.getStringSet(FACEBOOK_USER_ID_LIST, new HashSet<>()));
        userIds.add(userId);
        prefs.edit().putStringSet(FACEBOOK_USER_ID_LIST, userIds).apply();
    }

    public boolean isFacebookUserExist(String userId) {
        Set<String> userIds = prefs.getStringSet(FACEBOOK_USER_ID_LIST, new HashSet<>());
        return userIds.contains(userId);
    }

    public void countryWasDefined(String country) {
        prefs.edit().putString(LOCATION_COUNTRY, country).apply();
    }

    /**
     * Country of user location.
     *
     * @return String country
     */
    public String getLocationCountry() {
        return prefs.getString(LOCATION_COUNTRY, null);
    }

    /**
     * @return whether a new version was installed
     */
    public boolean saveNewVersionNumber(String versionName, int versionCode) {
        // Combines both parts, e.g. "2.1" and 45 give "2.1(45)", so a code change alone also
        // counts as new.
        String formatedVersion = String.format("%s(%d)", versionName, versionCode);
        // With no stored value the comparison fails, so the first call after install returns true;
        // because the new value is saved before returning, a second call with the same version
        // returns false.
        String prevVersion = prefs.getString(VERSION_NAME, "");
        prefs.edit().putString(VERSION_NAME, formatedVersion).commit();
        return !prevVersion.equals(formatedVersion);
    }

    /**
     * Specifies whether this will be first login with new user
     *
     * @return boolean
     */
    public boolean isFirstLogin() {
        // Stays true until onFirstLogin writes false.
        return prefs.getBoolean(IS_FIRST_LOGIN, true);
    }

    /**
     * Specifies that this login will be not first
     */
    public void onFirstLogin() {
        prefs.edit().putBoolean(IS_FIRST_LOGIN, false).apply();
    }

    public void resetBlackjackPrefs() {
        prefs.edit().putInt(NUMBER_OF_BLACKJACK_TUTORIAL_SHOWINGS, 0).apply();
    }

    /**
     * Only the reset lives here; counting BC3D showings goes through the public key elsewhere.
     */
    public void resetBC3DPrefs() {
        prefs.edit().putInt(NUMBER_OF_BC3D_TUTORIAL_SHOWINGS, 0).apply();
    }

    public void setSplashVideoUrl(String url) {
        prefs.edit().putString(SPLASH_VIDEO_URL, url).apply();
    }

    public String getSplashVideoUrl() {
        // Returns an empty string, not null, when no URL has been saved.
        return prefs.getString(SPLASH_VIDEO_URL, "");
    }
}
