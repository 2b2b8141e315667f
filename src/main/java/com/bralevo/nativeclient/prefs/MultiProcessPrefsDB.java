package com.bralevo.nativeclient.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences shared by the application's processes: each read goes to the file, so values
 * written by another process are seen.
 */
public class MultiProcessPrefsDB {

    private static final String PREFS_NAME = "multi_process_prefs";

    private final Context context;

    public MultiProcessPrefsDB(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public SharedPreferences getDB() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }
}
