/*
 * Wraps one SharedPreferences file opened in private mode. Strings are read and written directly,
 * and JSON objects are stored as their text. Writes use apply, so they show in memory at once and
 * reach disk in the background.
 */
package com.weldevex.dyutils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.engine.DYEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named SharedPreferences file of the library; the no-argument form uses the library's own file.
 */
public class DYPreferencesHelper {

    private static final String DEFAULT_PREFS = "DYPrefs";

    private final SharedPreferences mPrefs;

    public DYPreferencesHelper() {
        // The engine's context must already be set; with a null context the next constructor
        // throws.
        this(DYEngine.getContext(), DEFAULT_PREFS);
    }

    public DYPreferencesHelper(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public void saveJsonObject(String key, JSONObject json) {
        // A null object stores null, which SharedPreferences treats as removing the key, so
        // getJsonObject then returns null.
        saveString(key, json == null ? null : json.toString());
    }

    /**
     * The stored object, or null when nothing is stored or it is not JSON.
     */
    public JSONObject getJsonObject(String key) {
        String stored = mPrefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            DYLogger.e(e, "Stored value is not JSON, key=", key);
            return null;
        }
    }
}
