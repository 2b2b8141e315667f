/*
 * Immutable settings for a game menu's buttons. Explicit flags and a paytable caption are combined
 * with a list of custom buttons, and a custom button whose id is "settings", "statistic" or
 * "tutorial" turns on the matching built-in entry.
 */
package com.bralevo.unified.commons.menu;

import java.util.List;

public class GameMenuButtonsConfig {
    public static final String SETTINGS = "settings";
    public static final String STATISTICS = "statistic";
    public static final String TUTORIAL = "tutorial";

    private final boolean showSettings;
    private final boolean showHelp;
    private final String paytableCaption;
    private final List<GameMenuCustomButton> customButtons;

    public GameMenuButtonsConfig(boolean showSettings, boolean showHelp, String paytableCaption, List<GameMenuCustomButton> customButtons) {
        this.showSettings = showSettings;
        this.showHelp = showHelp;
        this.paytableCaption = paytableCaption;
        this.customButtons = customButtons;
    }

    public boolean isShowSettings() {
        // Settings shows when the flag is set or any custom button has the id "settings";
        // statistics and tutorial depend only on the buttons.
        return showSettings || hasButtonWithId(SETTINGS);
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public boolean isShowStatistics() {
        return hasButtonWithId(STATISTICS);
    }

    public boolean isShowTutorial() {
        return hasButtonWithId(TUTORIAL);
    }

    public String getPaytableCaption() {
        return paytableCaption;
    }

    public List<GameMenuCustomButton> getCustomButtons() {
        return customButtons;
    }

    /**
     * Scans the buttons in order and compares each id with equals, so customButtons and every
     * button id must be non-null. The match is case-sensitive.
     */
    private boolean hasButtonWithId(String id) {
        for (GameMenuCustomButton button: customButtons) {
            if (button.getIdForMessengerAction().equals(id))
                return true;
        }
        return false;
    }
}
