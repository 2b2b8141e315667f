/*
 * Parses one custom game menu button from JSON into an id, per-language captions, per-state image
 * paths and the play modes it appears in. Parsing happens once in the constructor, and the
 * caption, image and visibility queries are answered from those maps.
 */
package com.bralevo.unified.commons.menu;

import android.util.Log;

import com.bralevo.unified.commons.model.filter.Visibility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMenuCustomButton {
    private static final String TAG = GameMenuCustomButton.class.getSimpleName();

    private static final String ID = "id";
    private static final String CAPTIONS = "captions";
    private static final String IMAGES = "images";
    private static final String AVAILABLE_IN_MODE = "availableInMode";

    private String id;
    private Map<String, String> captions = new HashMap<>();
    private Map<String, String> images = new HashMap<>();
    private Set<String> modes = new HashSet<>();
    /**
     * Used by getCaption when the constructor receives a null language.
     */
    private String language = "en";

    public GameMenuCustomButton(String language, String gameCode, String pathToResources, JSONObject JSONButton) {
        if (language != null) {
            this.language = language;
        }
        try {
            parseButton(gameCode, pathToResources, JSONButton);
        } catch (JSONException e) {
            Log.d(TAG, "Wrong JSON for custom game BUTTON");
            e.printStackTrace();
        }
    }

    /**
     * Fields are read in the order id, captions, images, modes. A JSONException in one is logged
     * by the constructor and leaves every later field empty.
     */
    private void parseButton(String gameCode, String pathToResources, JSONObject JSONButton) throws JSONException {

        if (JSONButton.has(ID)) {
            id = JSONButton.getString(ID);
        }

        if (JSONButton.has(CAPTIONS)) {
            JSONObject JSONCaptions = JSONButton.getJSONObject(CAPTIONS);
            Iterator<String> keys = JSONCaptions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                captions.put(key, JSONCaptions.getString(key));
            }
        }
        if (JSONButton.has(IMAGES)) {
            JSONObject JSONImages = JSONButton.getJSONObject(IMAGES);
            Iterator<String> keys = JSONImages.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String path = JSONImages.getString(key);
                // Strips the game's relative resource prefix and prepends pathToResources.
                // Example: gameCode "slots", path "../slots/resources/img/btn.png" and
                // pathToResources "/data/game" give "/data/game/img/btn.png".
                path = path.replace("../" + gameCode + "/resources", "");
                images.put(key, pathToResources + path);
            }
        }
        if (JSONButton.has(AVAILABLE_IN_MODE)) {
            JSONArray JSONModes = JSONButton.getJSONArray(AVAILABLE_IN_MODE);
            for (int i = 0; i < JSONModes.length(); i++) {
                modes.add(JSONModes.getString(i));
            }
        }
    }

    public String getIdForMessengerAction() {
        return id;
    }

    public String getCaptionForLanguage(String language) {
        String caption = captions.get(language);
        // Falls back to the English caption when the language has none; returns null if neither
        // exists.
        return caption == null ? captions.get("en") : caption;
    }

    public String getCaption() {
        String caption = captions.get(language);
        return caption == null ? captions.get("en") : caption;
    }

    public Visibility getVisibility() {
        // REAL and FUN together give all, REAL alone gives loggedIn, and FUN alone or no modes
        // gives loggedOut.
        return modes.contains("REAL") ? (modes.contains("FUN") ? Visibility.all : Visibility.loggedIn) : Visibility.loggedOut;
    }

    public String getImageForState(ButtonState state) {
        String path = images.get(state.getStateName());
        int idx = path.lastIndexOf("/");
        // Returns just the file name without .png or .jpg. Example: "/data/game/img/btn_on.png"
        // becomes "btn_on". replace drops those strings wherever they occur, not only at the end.
        return path.substring(idx < 0 ? 0 : idx + 1, path.length()).replace(".png", "").replace(".jpg", "");
    }

    public String getDefaultImage() {
        // Returns the full stored path for the enabled state, unlike getImageForState, which
        // strips it to a bare name.
        return images.get(ButtonState.ENABLED.getStateName());
    }

    public enum ButtonState {
        ENABLED("enabled"),
        PRESSED("pressed"),
        DISABLED("disabled");

        /**
         * The key looked up in the images map built from the button JSON, for example "pressed".
         */
        private String stateName;
        ButtonState(String stateName) {
            this.stateName = stateName;
        }

        public String getStateName() {
            return stateName;
        }
    }

}
