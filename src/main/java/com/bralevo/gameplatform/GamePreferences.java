package com.bralevo.gameplatform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the native game platform: free values stored by key, the player's choice to
 * skip the exit dialog and the self exclusion time chosen under the Spanish regulation.
 */
public class GamePreferences {

    private static final String PREFS = "com.bralevo.gameplatform.GamePreferences";
    private static final String KEY_DO_NOT_SHOW_EXIT_DIALOG = "do_not_show_exit_dialog";
    private static final String KEY_SELF_EXCLUSION_MINUTES = "self_exclusion_minutes";

    private final SharedPreferences prefs;

    public GamePreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void writeToPrefs(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or null when none was written
     */
    public String readFromPrefs(String key) {
        return prefs.getString(key, null);
    }

    public void setDoNotShowAgainExitDialog(boolean doNotShowAgain) {
        prefs.edit().putBoolean(KEY_DO_NOT_SHOW_EXIT_DIALOG, doNotShowAgain).apply();
    }

    public boolean showExitDialog() {
        return !prefs.getBoolean(KEY_DO_NOT_SHOW_EXIT_DIALOG, false);
    }

    /**
     * @param minutes the self exclusion time, -1 for none
     */
    public void storeSelfExclusionTimeInMinutes(int minutes) {
        prefs.edit().putInt(KEY_SELF_EXCLUSION_MINUTES, minutes).apply();
    }

    public int getSelfExclusionTimeInMinutes() {
        return prefs.getInt(KEY_SELF_EXCLUSION_MINUTES, -1);
    }
}
