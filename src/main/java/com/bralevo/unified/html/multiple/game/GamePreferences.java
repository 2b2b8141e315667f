/*
 * Keeps a map from game id to window session id as one JSON string in a private SharedPreferences
 * file, reached through one lazily created shared instance. Every read parses the stored JSON
 * again. Every write reads the whole map, changes one entry and stores the whole map back with
 * apply.
 */
package com.bralevo.unified.html.multiple.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GamePreferences {

    private static final String PREFS = "com.bralevo.GamePreferences";

    private static final String PREF_WINDOW_SESSION_ID_MAP = "window_session_id_map";

    private static GamePreferences preference = null;
    private Gson gson;

    private SharedPreferences prefs;

    private GamePreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Synchronized so that racing first calls create one instance; only the context passed on the
     * first call is used, and later contexts are ignored.
     */
    public static synchronized GamePreferences getInstance(Context context) {
        if (preference == null) {
            preference = new GamePreferences(context);
        }
        return preference;
    }

    public void saveWindowSessionId(String gameId, String windowSessionId) {
        Map<String, String> windowSessionIdsMap = getGameWindowSessionIdMap();
        windowSessionIdsMap.put(gameId, windowSessionId);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getWindowSessionId right after this sees the new id.
        prefs.edit().putString(PREF_WINDOW_SESSION_ID_MAP, gson.toJson(windowSessionIdsMap)).apply();
    }

    /**
     * Returns a new HashMap when nothing is stored or the JSON parses to null. The map is a fresh
     * copy on each call, so changing it persists nothing until it is written back.
     */
    public Map<String, String> getGameWindowSessionIdMap() {
        Map<String, String> windowSessionIdsMap = null;
        String windowSessionIdsJson = prefs.getString(PREF_WINDOW_SESSION_ID_MAP, null);
        if (windowSessionIdsJson != null) {
            windowSessionIdsMap = gson.fromJson(windowSessionIdsJson, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        if (windowSessionIdsMap == null) {
            windowSessionIdsMap = new HashMap<>();
        }
        return windowSessionIdsMap;
    }

    public String getWindowSessionId(String gameId) {
        Map<String, String> windowSessionIdsMap = getGameWindowSessionIdMap();
        return windowSessionIdsMap.get(gameId);
    }

    public void removeWindowSessionIdMap() {
        prefs.edit().remove(PREF_WINDOW_SESSION_ID_MAP).apply();
    }

    /**
     * The map is rewritten even when the id was absent, which stores the unchanged map.
     */
    public void removeWindowSessionId(String gameId) {
        Map<String, String> windowSessionIdsMap = getGameWindowSessionIdMap();
        if (windowSessionIdsMap.containsKey(gameId)) {
            windowSessionIdsMap.remove(gameId);
        }
        prefs.edit().putString(PREF_WINDOW_SESSION_ID_MAP, gson.toJson(windowSessionIdsMap)).apply();
    }
}
