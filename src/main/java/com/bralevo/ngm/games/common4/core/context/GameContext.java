/*
 * Holds the running game's shared objects in static fields that startup code fills through the
 * setters and any code reads through the matching getters, which return null until set. gameData
 * and limits are looked up through the registered user context on each call, not stored.
 * formatAmount prefers the platform formatter and otherwise builds the text from the
 * configuration. blockUI, releaseUI and reset share one block counter that decides when input
 * comes back and the wait screen hides.
 */
package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.ngm.games.common4.core.model.GameData;
import com.bralevo.ngm.games.common4.core.model.MoneyFormat;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.model.Settings;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.core.ui.DataBindingManager;
import com.bralevo.ngm.games.common4.core.ui.WaitingScene;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.i18n.MoneyFormatter;

/**
 * Static access point for the objects a running game shares: configuration, user, platform
 * messenger, settings, regulations and money formatting. Game specific contexts extend it and
 * narrow the types.
 */
public class GameContext {

    private static GameConfiguration config;
    private static UserContext userContext;
    private static PlatformMessenger platformMessenger;
    private static Settings settings;
    private static Regulations regulations;
    private static MoneyFormat moneyFormat;
    private static MoneyFormatter moneyFormatter;
    private static WaitingScene waitScreen;
    private static DataBindingManager dataBinding;
    /**
     * Number of blockUI calls not yet matched by releaseUI; input is enabled again only when it
     * drops back to zero.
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

    public static void setRegulations(Regulations gameRegulations) {
        regulations = gameRegulations;
    }

    public static void setMoneyFormat(MoneyFormat format) {
        moneyFormat = format;
    }

    public static void setMoneyFormatter(MoneyFormatter formatter) {
        moneyFormatter = formatter;
    }

    public static void setWaitScreen(WaitingScene scene) {
        waitScreen = scene;
    }

    public static void setDataBinding(DataBindingManager manager) {
        dataBinding = manager;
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

    public static Regulations regulations() {
        return regulations;
    }

    public static MoneyFormat moneyFormat() {
        return moneyFormat;
    }

    public static GameData gameData() {
        return userContext != null ? userContext.getGameData() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends GameLimits> T limits() {
        GameData gameData = gameData();
        // The cast is unchecked: if the stored limits are not the caller's T, the
        // ClassCastException appears where the result is assigned, not here.
        return gameData != null ? (T) gameData.getLimits() : null;
    }

    /**
     * Formats cents as money with the platform's formatter once it is set up, else with the
     * configured separators and the demo currency sign: 123456 gives "$1,234.56".
     */
    public static String formatAmount(long amount) {
        // A registered platform formatter always wins; the configuration fallback below applies
        // only while no formatter is set.
        if (moneyFormatter != null) {
            return moneyFormatter.format(amount);
        }
        // Each part falls back on its own: with no configuration at all, 100000 gives "1,000",
        // with "," grouping, no sign and zero cents dropped.
        String decimal = config != null && config.getNumberSeparator() != null ? config.getNumberSeparator() : ".";
        String group = config != null && config.getGroupSeparator() != null ? config.getGroupSeparator() : ",";
        String sign = config != null && config.getDemoCurrencySign() != null ? config.getDemoCurrencySign() : "";
        boolean prefix = config == null || config.isSignPrefix();
        boolean keepZeroDecimals = config != null && config.isKeepZeroDecimalNumber();

        long abs = Math.abs(amount);
        long cents = abs % 100;
        StringBuilder digits = new StringBuilder(Long.toString(abs / 100));
        // Separators go in from the right so earlier positions stay valid: "1234567" gets one at
        // 4, then at 1, giving "1,234,567"; the loop stops before position 0.
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            digits.insert(i, group);
        }
        if (cents != 0 || keepZeroDecimals) {
            // Cents below 10 get a leading zero, so 5 cents show as ".05" and kept zero cents as
            // ".00".
            digits.append(decimal).append(cents < 10 ? "0" : "").append(cents);
        }
        String number = prefix ? sign + digits : digits + sign;
        // The minus goes before the currency sign too: -123456 with a "$" prefix gives
        // "-$1,234.56".
        return amount < 0 ? "-" + number : number;
    }

    /** Blocks the player's input at once and shows the wait screen. */
    public static void blockUI() {
        blockUI(0);
    }

    /** Blocks the player's input; the wait screen shows when the block lasts longer than delay ms. */
    public static void blockUI(int delay) {
        // Counted even when no wait screen is registered, so every blockUI needs its own
        // releaseUI.
        uiBlocks++;
        Events.setInteractionsDisabled(true);
        if (waitScreen != null) {
            waitScreen.show(delay);
        }
    }

    public static void releaseUI() {
        // An unmatched releaseUI is ignored, so the counter never goes below zero.
        if (uiBlocks > 0) {
            uiBlocks--;
            if (uiBlocks == 0) {
                Events.setInteractionsDisabled(false);
                if (waitScreen != null) {
                    waitScreen.hide();
                }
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

    /** Drops the blocks of the played session. */
    public static void reset() {
        // Drops all outstanding blocks at once; a later releaseUI for one of them is ignored only
        // if no new block was made in between.
        uiBlocks = 0;
        Events.setInteractionsDisabled(false);
        if (waitScreen != null) {
            waitScreen.hide();
        }
    }
}
