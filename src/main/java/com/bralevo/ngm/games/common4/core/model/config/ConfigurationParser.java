package com.bralevo.ngm.games.common4.core.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationParser {

    protected JMObject<JMNode> gameConfig;

    public ConfigurationParser(JMObject<JMNode> conf) {
        this.gameConfig = conf;
    }

    /**
     * Every call builds a new GameConfiguration from the same source object.
     */
    public GameConfiguration getConfig() {
        GameConfiguration config = new GameConfiguration();
        parse(config);
        return config;
    }

    /**
     * Missing required keys such as game_code, server_type, coin_sizes or win_ranges throw a
     * RuntimeException. The exception stops parsing part way.
     */
    protected void parse(GameConfiguration config) {
        parseCurrency(config);
        parseGameSettings(config);
        parseCoinSizes(config);
        parseWinRanges(config);
        parseFreeSpinsBonusSettings(config);
        parseAgeOfGodsJackpotSettings(config);
        parseMarvelJackpotSettings(config);

        // "loading" must be an object for this cast.
        if (gameConfig.contains("loading")) config.getLoading().setup((JMObject) gameConfig.get("loading"));
    }

    private void parseCurrency(GameConfiguration config) {
        String numberSeparator = gameConfig.getString("number_separator");
        if (numberSeparator == null) numberSeparator = ".";
        config.setNumberSeparator(numberSeparator);

        String groupSeparator = gameConfig.getString("group_separator");
        // A missing group separator defaults to "", meaning no digit grouping.
        if (groupSeparator == null) groupSeparator = "";
        config.setGroupSeparator(groupSeparator);

        boolean signPrefix = true;
        if (gameConfig.contains("sign_prefix")) {
            signPrefix = gameConfig.getBoolean("sign_prefix");
        }
        config.setSignPrefix(signPrefix);
        config.setHideCurrencySign(gameConfig.getBoolean("hide_currency_sign", false));

        boolean keepZeroDecimalNumber = true;
        if (gameConfig.contains("keep_zero_decimal_number")) {
            keepZeroDecimalNumber = gameConfig.getBoolean("keep_zero_decimal_number");
        }
        config.setKeepZeroDecimalNumber(keepZeroDecimalNumber);

        // When absent, the demo balance defaults to 100000 and the low balance to 5000.
        config.setDemoBalance(gameConfig.getLong("demo_balance", 100000L));
        config.setLowBalance(gameConfig.getLong("demo_low_balance", 5000L));

        String currencyCode = gameConfig.getString("demo_currency_code");
        if (currencyCode != null) {
            config.setDemoCurrencyCode(currencyCode);
        } else {
            config.setDemoCurrencyCode("usd");
        }

        String currencySign = gameConfig.getString("demo_currency_sign");
        if (currencySign != null) {
            config.setDemoCurrencySign(currencySign);
        } else {
            config.setDemoCurrencySign("$");
        }
    }

    private void parseGameSettings(GameConfiguration config) {
        config.setAnalyticsId(gameConfig.getString("googleAnalyticsId"));
        config.setAllowDebug(gameConfig.getBoolean("allow_debug", false));
        // Debug settings are read only when allow_debug is true.
        if (config.isAllowDebug()) {
            parseDebugSettings(config);
        }

        String gameCode = gameConfig.getString("game_code");
        // missingPropertyError always throws, so the setter below never receives null.
        if (gameCode == null) missingPropertyError("game_code");
        config.setGameCode(gameCode);

        config.setGameVersion(gameConfig.getString("game_version", "1.0"));
        config.setSettingsEnabled(gameConfig.getBoolean("settings_enabled", false));
        config.setHelpEnabled(gameConfig.getBoolean("help_enabled", true));
        config.setShowPaytableAsScene(gameConfig.getBoolean("show_paytable_as_scene", false));
        config.setHelpBetLimitsPanelVisible(gameConfig.getBoolean("help_bet_limits_panel_visible", true));
        config.setHelpGameInfoVisible(gameConfig.getBoolean("help_game_info_visible", true));
        config.setPaytableEnabled(gameConfig.getBoolean("paytable_enabled", true));
        config.setJackpotSupported(gameConfig.getBoolean("jackpot_supported", false));
        config.setTurboModeSupported(gameConfig.getBoolean("turbo_mode_supported", false));

        if (config.isHelpEnabled()) {
            config.setHelpUrl(gameConfig.getString("help_url", "../../translations/html/help_template.html"));
        }

        if (config.isPaytableEnabled()) {
            config.setPaytableUrl(gameConfig.getString("paytable_url"));
        }

        // "supported_orientation" is "landscape", "portrait" or "both"; landscape only when absent.
        String orientation = gameConfig.getString("supported_orientation", "landscape").toLowerCase();
        config.setLandscapeModeSupported(!"portrait".equals(orientation));
        config.setPortraitModeSupported(!"landscape".equals(orientation));

        String server = gameConfig.getString("server_type");
        if (server == null) missingPropertyError("server_type");
        config.setServerType(GameConfiguration.ServerType.valueOf(server.toUpperCase()));
        config.setAwaitingServerDelay(gameConfig.getInt("awaiting_server_delay", 5000));
        config.setServerTimeout(gameConfig.getInt("server_timeout", 30000));
        config.setSingleLoginSessionSupported(gameConfig.getBoolean("single_login_session_supported", false));

        // Message ids are set only when present, so the config's own defaults otherwise remain.
        Integer gameLoginMessageId = gameConfig.getInt("game_login_msg_id");
        if (gameLoginMessageId != null) {
            config.setGameLoginMessageId(gameLoginMessageId);
        }

        Integer gameLogoutMessageId = gameConfig.getInt("game_logout_msg_id");
        if (gameLogoutMessageId != null) {
            config.setGameLogoutMessageId(gameLogoutMessageId);
        }

        // show_platform_panel is applied only when present, so an absent key leaves the config's
        // own default in place instead of forcing false.
        if (gameConfig.contains("show_platform_panel")) {
            config.setShowPlatformPanel(gameConfig.getBoolean("show_platform_panel", false));
        }

        config.setWaitClientStateNotification(gameConfig.getBoolean("wait_client_state_notification", false));

        config.setHandleDisconnect(gameConfig.getBoolean("handle_disconnect", true));

        config.setGameTechnology(gameConfig.getString("game_technology", "NGM-HTML5"));
    }

    private void parseDebugSettings(GameConfiguration config) {
        JMObject<JMNode> cfg = (JMObject) gameConfig.get("debug");
        if (cfg != null) {
            config.setCheatsSplitPattern(cfg.getString("cheats.split-pattern"));
            config.setCheatsValidationPattern(cfg.getString("cheats.validation-pattern"));
        }
    }

    private void parseCoinSizes(GameConfiguration config) {
        List<Integer> coinSizes;
        JMNode jsonCoinSizes = gameConfig.get("coin_sizes");
        if (jsonCoinSizes != null) {
            // The coin size list is always replaced by a new list. When the key is missing,
            // missingPropertyError throws, so coinSizes = null is never reached.
            coinSizes = JMM.intCollection(jsonCoinSizes, new ArrayList<Integer>());
        } else {
            missingPropertyError("coin_sizes");
            coinSizes = null;
        }
        config.setCoinSizes(coinSizes);

        Integer coinSizeIndex = gameConfig.getInt("coin_size_index");
        // An absent coin_size_index defaults to 0. It is not checked against the size of the list.
        if (coinSizeIndex == null) {
            coinSizeIndex = 0;
        }
        config.setCoinIndex(coinSizeIndex);
    }

    private void parseWinRanges(GameConfiguration config) {
        JMNode jsonWinRanges = gameConfig.get("win_ranges");
        if (jsonWinRanges != null) {
            config.setWinRanges(JMM.stringCollection(jsonWinRanges, new ArrayList<String>()));
        } else {
            missingPropertyError("win_ranges");
        }
    }

    private void parseFreeSpinsBonusSettings(GameConfiguration config) {
        // Applied only when present, leaving the config's default otherwise.
        if (gameConfig.contains("free_spins_bonus_supported")) {
            config.setFreeSpinsBonusSupported(gameConfig.getBoolean("free_spins_bonus_supported"));
        }
    }

    private void parseMarvelJackpotSettings(GameConfiguration config) {
        config.setMarvelJackpotSupported(gameConfig.getBoolean("marvel_jackpot_supported", false));
    }

    private void parseAgeOfGodsJackpotSettings(GameConfiguration config) {
        config.setAgeOfGodsJackpotSupported(gameConfig.getBoolean("age_of_gods_jackpot_supported", false));
    }

    protected void missingPropertyError(String property) {
        throw new RuntimeException("Missing \"" + property + "\" property in game configuration");
    }
}
