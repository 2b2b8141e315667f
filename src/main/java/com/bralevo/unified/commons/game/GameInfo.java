/*
 * Holds process-wide lookup tables, filled from JSON strings, that turn a game code into a display
 * name and description. The setters copy each JSON object's values into a map, and the getters
 * build keys such as "<code>_name" and fall back when a key is absent. One instance is shared
 * through get().
 */
package com.bralevo.unified.commons.game;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {
    private static final String NAME = "%s_name";
    private static final String DESCRIPTION = "%s_description";
    private Map<String, String> gameTitles = new HashMap<>();
    private Map<String, String> gameDescriptions = new HashMap<>();
    private Map<String, String> defaultGameDescriptions = new HashMap<>();
    private String currentLocale;
    //region Singleton implementation
    private static volatile GameInfo instance;

    private GameInfo() {}

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check under the lock stops two threads from each creating one.
     */
    public static GameInfo get() {
        GameInfo localInstance = instance;
        if (localInstance == null) {
            synchronized (GameInfo.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new GameInfo();
                }
            }
        }
        return localInstance;
    }
    //endregion

    public void setGameTitles(String gameTitles) {
        parseJsonToMap(gameTitles, this.gameTitles);
    }

    public void setGameDescriptions(String locale, String gameDescriptions, String defaultGameDescriptions) {
        currentLocale = locale;
        parseJsonToMap(gameDescriptions, this.gameDescriptions);
        parseJsonToMap(defaultGameDescriptions, this.defaultGameDescriptions);
    }

    /**
     * Merges into the existing map without clearing it, so repeated calls add or overwrite keys. A
     * null string is ignored, and malformed JSON is logged and adds nothing because the JSONObject
     * constructor throws before any put.
     */
    private void parseJsonToMap(String json, Map<String, String> map) {
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                for (Iterator<String> languageIterator = jsonObject.keys(); languageIterator.hasNext();) {
                    String key = languageIterator.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGameName(String gameCode) {
        // Example: for code "abc" the key is "abc_name"; if no title is stored, the raw code is
        // returned.
        return gameTitles.containsKey(String.format(NAME, gameCode)) ? gameTitles.get(String.format(NAME, gameCode)) : gameCode;
    }

    public String getGameDescription(String gameCode) {
        // Tries the locale map first, then the default map, and returns an empty string rather
        // than null when neither has the key.
        return gameDescriptions.containsKey(String.format(DESCRIPTION, gameCode)) ?
                gameDescriptions.get(String.format(DESCRIPTION, gameCode)) :
                defaultGameDescriptions.containsKey(String.format(DESCRIPTION, gameCode)) ?
                        defaultGameDescriptions.get(String.format(DESCRIPTION, gameCode)) :
                        "";
    }
}
