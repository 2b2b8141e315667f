/*
 * Holds per-game settings read from two JSON files in a game folder: config.json and the "config"
 * object of generic/jmm/config/config.jmm. getSettings returns null until initGameSettings runs
 * and again after resetGameSettings. Each getter falls back to a default when a file failed to
 * load or a key is absent, so a broken config degrades to defaults instead of throwing.
 */
package com.bralevo.gameplatform;

import android.content.pm.ActivityInfo;

import com.bralevo.nativeclient.configuration.Configuration;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.GameMenuCustomButton;
import com.bralevo.unified.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {

    private static final String LOG_TAG = GameConfig.class.getSimpleName();
    /**
     * Key names looked up in config.json; the orientation key in the second file is written inline
     * instead.
     */
    private static final String GC_ACTIVE = "gcActive";
    private static final String GC_VERSION = "gcVersion";
    private static final String GAMECODE = "game_code";
    private static final String KEY_CHEATS_ENABLED = "cheats_enabled";
    private static final String JACKPOT_ENABLE = "jackpotEnable";


    /**
     * Replaced on each initGameSettings call; callers of getSettings must check for null.
     */
    private GameSettings gameSettings;

    public GameSettings getSettings() {
        return gameSettings;
    }

    public void initGameSettings(String filePath) {
        // The constructor reads both files synchronously on the calling thread.
        gameSettings = new GameSettings(filePath);
    }

    public void resetGameSettings() {
        gameSettings = null;
    }

    public static class GameSettings {

        // Config file buttons list attributes
        private static final String ADD_MENU_BUTTONS = "addMenuButtons";
        private static final String MENU_BUTTONS_CONFIG = "menuButtonsConfig";
        private static final String SHOW_SETTINGS = "showSettings";
        private static final String SHOW_HELP = "showHelp";
        private static final String PAYTABLE_CAPTION = "paytableCaption";
        private final static String DEFAULT_SUFFIX_TO_CONFIG = "/config.json";
        private final static String DEFAULT_SUFFIX_TO_FULL_CONFIG = "/generic/jmm/config/config.jmm";
        private JSONObject json;
        private JSONObject fullConfigJson;
        /**
         * Stays empty when the folder path is null; passed to each custom menu button.
         */
        private String gameAssetsPath = "";
        private String path;
        private String fullConfigPath;
        /**
         * Set only through setSupportedOrientation and never read from the files, unlike
         * getOrientation.
         */
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        private GameSettings(String gameConfigPath) {
            if (gameConfigPath != null) {
                gameAssetsPath = gameConfigPath;
            }
            // Both file paths are the folder plus a fixed suffix. For example, "/g/slot" gives
            // "/g/slot/config.json" and "/g/slot/generic/jmm/config/config.jmm".
            path = gameConfigPath + DEFAULT_SUFFIX_TO_CONFIG;
            fullConfigPath = gameConfigPath + DEFAULT_SUFFIX_TO_FULL_CONFIG;
            init();
        }

        private void init() {
            try {
                // Order matters: if config.json fails, the second file is never read and
                // fullConfigJson stays null. If only the second file fails, json is still usable.
                // Both log messages name the config.json path regardless of which file failed.
                json = Configuration.getJsonFromFile(new File(path));
                File file = new File(fullConfigPath);
                fullConfigJson = Configuration.getJsonFromFile(file).getJSONObject("config");
            } catch (IOException ex) {
                Logger.e(LOG_TAG, "File not found for game config: " + path);
                ex.printStackTrace();
            } catch (JSONException ex) {
                Logger.e(LOG_TAG, "JSON is not valid in file: " + path);
                ex.printStackTrace();
            }
        }

        public Orientation getOrientation() {
            // The value must match an enum constant name exactly. For example, "Portrait" makes
            // valueOf throw, and the method falls through to landscape.
            if (fullConfigJson != null && fullConfigJson.has("supported_orientation")) {
                try {
                    return Orientation.valueOf((fullConfigJson.getString("supported_orientation")));
                } catch (Exception e) {
                }
            }
            Logger.e("Can't read orientation from game config");
            return Orientation.landscape;
        }

        public boolean isJackpotEnable() {
            boolean isEnable = false;
            // A missing key, missing file or non-boolean value all yield false.
            if (json != null && (json.optBoolean(JACKPOT_ENABLE, false))) {
                isEnable = true;
            }
            Logger.e(LOG_TAG, "isJackpotEnable: " + isEnable);
            return isEnable;
        }

        public boolean isGoldenChipActive() {
            boolean isGoldenChipActive = false;
            if (json != null) {
                if (json.has(GC_ACTIVE)) {
                    // False unless the key is present; a missing file also gives false.
                    isGoldenChipActive = json.optBoolean(GC_ACTIVE);
                    Logger.e(LOG_TAG, GC_ACTIVE + " found IN JSON: " + isGoldenChipActive);
                }
            } else {
                Logger.e(LOG_TAG, GC_ACTIVE + " is not FOUND IN JSON");
            }
            return isGoldenChipActive;
        }

        public int getGoldenChipVersion() {
            // -1 means no file or no gcVersion key; a present but non-numeric value yields 0 from
            // optInt.
            int gcVersion = -1;
            if (json != null && json.has(GC_VERSION)) {
                gcVersion = json.optInt(GC_VERSION);
            }
            return gcVersion;
        }

        public boolean isTableGame() {
            boolean isTableGame = false;
            if (json != null) {
                if (json.has("tableGame")) {
                    isTableGame = json.optBoolean("tableGame", false);
                    Logger.e(LOG_TAG, "ISTABLEGAME VALUE FOUND IN JSON: " + isTableGame);
                }
            } else {
                Logger.e(LOG_TAG, "ISTABLEGAME VALUE NOT FOUND IN JSON, USE DEFAULT INSTEAD: " + isTableGame);
            }
            return isTableGame;
        }

        public boolean hasStatistic() {
            // Returns true on the first entry whose id equals "statistic" ignoring case. A
            // non-object entry throws, which ends the scan with false even if a later entry
            // matches.
            if (json != null && json.has(ADD_MENU_BUTTONS)) {
                try {
                    JSONArray jsonArray = json.getJSONArray(ADD_MENU_BUTTONS);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonButton = jsonArray.getJSONObject(i);
                        if (jsonButton.has("id")) {
                            String id = jsonButton.getString("id");
                            if ("statistic".equalsIgnoreCase(id)) {
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        public String getGameCode() {
            // Empty string when the file or key is missing.
            String gameCode = "";
            if (json != null) {
                if (json.has(GAMECODE)) {
                    gameCode = json.optString(GAMECODE);
                    Logger.e(LOG_TAG, "gameCode found IN JSON: " + gameCode);
                }
            } else {
                Logger.e(LOG_TAG, "GameCode is not FOUND IN JSON");
            }
            return gameCode;

        }

        /**
         * A non-object entry throws and ends the loop, keeping the buttons built before it.
         */
        private List<GameMenuCustomButton> getGameButtons(String lang) {
            List<GameMenuCustomButton> buttons = new ArrayList<GameMenuCustomButton>();
            if (json != null && json.has(ADD_MENU_BUTTONS)) {
                try {
                    JSONArray jsonArray = json.getJSONArray(ADD_MENU_BUTTONS);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonButton = jsonArray.getJSONObject(i);

                        buttons.add(new GameMenuCustomButton(lang, getGameCode(), gameAssetsPath, jsonButton));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return buttons;
        }

        public GameMenuButtonsConfig getMenuButtonsConfig(String lang) {
            boolean showSettings = false;
            // Defaults when the section is absent: settings hidden, help shown, empty caption.
            boolean showHelp = true; // show by default
            String paytableCaption = "";
            if (json != null && json.has(MENU_BUTTONS_CONFIG)) {
                try {
                    JSONObject config = json.getJSONObject(MENU_BUTTONS_CONFIG);
                    showSettings = config.optBoolean(SHOW_SETTINGS, false);
                    showHelp = config.optBoolean(SHOW_HELP, true);
                    paytableCaption = config.optString(PAYTABLE_CAPTION);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The button list is rebuilt from the JSON on every call.
            return new GameMenuButtonsConfig(showSettings, showHelp, paytableCaption, getGameButtons(lang));
        }

        public int getSupportedOrientation() {
            return orientation;
        }

        public void setSupportedOrientation(int orientation) {
            this.orientation = orientation;
        }

    }

    /**
     * Lowercase constants so config strings map to them directly through valueOf.
     */
    public enum Orientation {landscape, portrait, both}
}
