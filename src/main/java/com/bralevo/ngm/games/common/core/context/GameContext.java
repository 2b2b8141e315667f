/*
 * Static holders for the running game's configuration, user context, platform messenger, settings
 * and state, which setters fill and getters return unchanged. The limits reach the caller through
 * the user context's game data, and the lookup yields null when either is missing. Money
 * formatting reads separators, sign position and the demo sign from the configuration, and the
 * platform's currency sign replaces the demo one when present. A counter makes UI blocking nest,
 * so input is enabled again only after every block has been released.
 */
package com.bralevo.ngm.games.common.core.context;

import com.bralevo.ngm.games.common.core.model.GameData;
import com.bralevo.ngm.games.common.core.model.Settings;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.model.state.GameState;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;

/**
 * Static access point for the objects a running game shares: configuration, user, platform
 * messenger, settings and state. Game specific contexts extend it and narrow the types.
 */
public class GameContext {

    private static GameConfiguration config;
    private static UserContext userContext;
    private static PlatformMessenger platformMessenger;
    private static Settings settings;
    private static GameState state;
    /**
     * The number of blockUI calls not yet matched by releaseUI.
     */
    private static int uiBlocks;

    public static void setConfig(GameConfiguration gameConfig) {
        config = gameConfig;
    }

    public static void setUserContext(UserContext context) {
        userContext = context;
    }

    public static void setPlatformMessenger(PlatformMessenger messenger) {
        platformMessenger = messenger;
    }

    public static void setSettings(Settings gameSettings) {
        settings = gameSettings;
    }

    public static void setState(GameState gameState) {
        state = gameState;
    }

    public static GameConfiguration config() {
        return config;
    }

    public static UserContext user() {
        return userContext;
    }

    public static PlatformMessenger cp() {
        return platformMessenger;
    }

    public static Settings settings() {
        return settings;
    }

    public static GameState state() {
        return state;
    }

    public static GameData gameData() {
        return userContext != null ? userContext.getGameData() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends GameLimits> T limits() {
        GameData gameData = gameData();
        // Unchecked cast: the caller chooses the GameLimits subtype, and a mismatch fails with a
        // ClassCastException only where the result is assigned.
        return gameData != null ? (T) gameData.getLimits() : null;
    }

    public static String formatAmount(long amount) {
        // Keeps zero cents only if the configuration asks for it; with no configuration, whole
        // amounts have no decimals.
        return formatAmount(amount, config != null && config.isKeepZeroDecimalNumber());
    }

    /**
     * Formats cents as money with the configured separators and the currency sign: the player's, which the
     * platform tells in real play, else the demo one. 123456 gives "$1,234.56".
     */
    public static String formatAmount(long amount, boolean withDecimalZeros) {
        String decimal = config != null && config.getNumberSeparator() != null ? config.getNumberSeparator() : ".";
        String group = config != null && config.getGroupSeparator() != null ? config.getGroupSeparator() : ",";
        String sign = config != null && config.getDemoCurrencySign() != null ? config.getDemoCurrencySign() : "";
        if (platformMessenger != null && platformMessenger.getCurrencySign() != null) {
            sign = platformMessenger.getCurrencySign();
        }
        // The sign goes in front unless a configuration says otherwise.
        boolean prefix = config == null || config.isSignPrefix();

        long abs = Math.abs(amount);
        long units = abs / 100;
        long cents = abs % 100;
        StringBuilder digits = new StringBuilder(Long.toString(units));
        // Separators are inserted from the right every three digits: 1234567 becomes "1234,567"
        // and then "1,234,567"; numbers of three digits or fewer get none.
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            digits.insert(i, group);
        }
        if (cents != 0 || withDecimalZeros) {
            // Cents below 10 are zero-padded, so 5 cents prints as "05".
            digits.append(decimal).append(cents < 10 ? "0" : "").append(cents);
        }
        String number = prefix ? sign + digits : digits + sign;
        // The minus goes before the sign: -500 with sign "$" prefixed and no decimal zeros gives
        // "-$5".
        return amount < 0 ? "-" + number : number;
    }

    /** Blocks the player's input until releaseUI is called as many times. */
    public static void blockUI() {
        uiBlocks++;
        Events.setInteractionsDisabled(true);
    }

    public static void releaseUI() {
        // Calls beyond the matching count are ignored, so the counter never drops below zero.
        if (uiBlocks > 0) {
            uiBlocks--;
            if (uiBlocks == 0) {
                Events.setInteractionsDisabled(false);
            }
        }
    }

    /** The game goes to the background: its sounds stop. */
    public static void pause() {
        Audio.suspend();
    }

    public static void resume() {
        Audio.resume();
    }

}
