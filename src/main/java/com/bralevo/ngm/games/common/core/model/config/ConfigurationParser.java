/*
 * Turns the game's JSON-like configuration tree into a new GameConfiguration. getConfig creates
 * the object and parse fills it, section by section: currency formatting, game and server
 * settings, coin sizes, win ranges, bonus and jackpot flags, then the optional loading block.
 * Optional keys fall back to defaults written in each method. Required keys such as game_code,
 * server_type, coin_sizes and win_ranges go to missingPropertyError, which throws, so a bad
 * configuration stops parsing partway and no config is returned.
 */
package com.bralevo.ngm.games.common.core.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.model.tutorial.TooltipArrow;
import com.bralevo.ngm.games.common.core.model.tutorial.TutorialPage;
import com.bralevo.ngm.games.common.core.model.tutorial.TutorialTooltip;
import com.bralevo.ngm.uicore.common.IPoint2D;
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
     * Each call builds and fills a separate GameConfiguration from the same tree.
     */
    public GameConfiguration getConfig() {
        GameConfiguration config = new GameConfiguration();
        parse(config);
        return config;
    }

    protected void parse(GameConfiguration config) {
        parseCurrency(config);
        parseGameSettings(config);
        parseCoinSizes(config);
        parseWinRanges(config);
        parseFreeSpinsBonusSettings(config);
        parseAgeOfGodsJackpotSettings(config);
        parseMarvelJackpotSettings(config);

        // The loading section is passed on only when present; otherwise the config keeps whatever
        // getLoading returns by default.
        if (gameConfig.contains("loading")) config.getLoading().setup((JMObject) gameConfig.get("loading"));
    }

    /**
     * Defaults when a key is absent: "." for decimals, no group separator, sign as prefix, zero
     * decimals kept, demo balance 100000, low balance 5000, currency "usd" with sign "$".
     */
    private void parseCurrency(GameConfiguration config) {
        String numberSeparator = gameConfig.getString("number_separator");
        if (numberSeparator == null) numberSeparator = ".";
        config.setNumberSeparator(numberSeparator);

        String groupSeparator = gameConfig.getString("group_separator");
        if (groupSeparator == null) groupSeparator = "";
        config.setGroupSeparator(groupSeparator);

        boolean signPrefix = true;
        // The boolean is read only when the key exists, so the true default applies only to an
        // absent key.
        if (gameConfig.contains("sign_prefix")) {
            signPrefix = gameConfig.getBoolean("sign_prefix");
        }
        config.setSignPrefix(signPrefix);

        boolean keepZeroDecimalNumber = true;
        if (gameConfig.contains("keep_zero_decimal_number")) {
            keepZeroDecimalNumber = gameConfig.getBoolean("keep_zero_decimal_number");
        }
        config.setKeepZeroDecimalNumber(keepZeroDecimalNumber);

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
        // Debug settings are read only when allow_debug is true; otherwise the cheat patterns are
        // never set.
        config.setAllowDebug(gameConfig.getBoolean("allow_debug", false));
        if (config.isAllowDebug()) {
            parseDebugSettings(config);
        }

        String gameCode = gameConfig.getString("game_code");
        // missingPropertyError throws, so setGameCode is never reached with null.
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

        // The help URL is set only when help is enabled. It defaults to a relative template path.
        if (config.isHelpEnabled()) {
            config.setHelpUrl(gameConfig.getString("help_url", "../../translations/html/help_template.html"));
        }

        if (config.isPaytableEnabled()) {
            // paytable_url has no default, so an enabled paytable without the key gets a null URL.
            config.setPaytableUrl(gameConfig.getString("paytable_url"));
        }

        String sOrientation = gameConfig.getString("supported_orientation");
        if (sOrientation != null) {
            // The value is upper-cased before the enum lookup, so "portrait" matches PORTRAIT. A
            // name that is not a constant makes valueOf throw IllegalArgumentException. If the key
            // is absent, LANDSCAPE is used.
            GameConfiguration.SupportedOrientation orientation = GameConfiguration.SupportedOrientation.valueOf(sOrientation.toUpperCase());
            config.setSupportedOrientation(orientation);
        } else {
            config.setSupportedOrientation(GameConfiguration.SupportedOrientation.LANDSCAPE);
        }

        String server = gameConfig.getString("server_type");
        // Required. After the check, toUpperCase runs only on a non-null value, because
        // missingPropertyError throws.
        if (server == null) missingPropertyError("server_type");
        config.setServerType(GameConfiguration.ServerType.valueOf(server.toUpperCase()));
        config.setAwaitingServerDelay(gameConfig.getInt("awaiting_server_delay", 5000));
        config.setServerTimeout(gameConfig.getInt("server_timeout", 30000));
        config.setSingleLoginSessionSupported(gameConfig.getBoolean("single_login_session_supported", false));

        // Login and logout message ids are set only when present, so the config keeps its own
        // values otherwise.
        Integer gameLoginMessageId = gameConfig.getInt("game_login_msg_id");
        if (gameLoginMessageId != null) {
            config.setGameLoginMessageId(gameLoginMessageId);
        }

        Integer gameLogoutMessageId = gameConfig.getInt("game_logout_msg_id");
        if (gameLogoutMessageId != null) {
            config.setGameLogoutMessageId(gameLogoutMessageId);
        }

        // The setter is called only when the key exists, so an absent key leaves the config's own
        // default rather than forcing false.
        if (gameConfig.contains("show_platform_panel")) {
            config.setShowPlatformPanel(gameConfig.getBoolean("show_platform_panel", false));
        }

        config.setWaitClientStateNotification(gameConfig.getBoolean("wait_client_state_notification", false));

        config.setHandleDisconnect(gameConfig.getBoolean("handle_disconnect", true));

        config.setGameTechnology(gameConfig.getString("game_technology", "NGM-HTML5"));
    }

    private void parseDebugSettings(GameConfiguration config) {
        // A missing debug object leaves both cheat patterns unset. A present one may still give
        // null for either pattern key.
        JMObject<JMNode> cfg = (JMObject) gameConfig.get("debug");
        if (cfg != null) {
            config.setCheatsSplitPattern(cfg.getString("cheats.split-pattern"));
            config.setCheatsValidationPattern(cfg.getString("cheats.validation-pattern"));
        }
    }

    /**
     * coin_sizes is required and is copied into a new list of integers. coin_size_index defaults
     * to 0, the first entry.
     */
    private void parseCoinSizes(GameConfiguration config) {
        List<Integer> coinSizes;
        JMNode jsonCoinSizes = gameConfig.get("coin_sizes");
        if (jsonCoinSizes != null) {
            coinSizes = JMM.intCollection(jsonCoinSizes, new ArrayList<Integer>());
        } else {
            missingPropertyError("coin_sizes");
            coinSizes = null;
        }
        config.setCoinSizes(coinSizes);

        Integer coinSizeIndex = gameConfig.getInt("coin_size_index");
        if (coinSizeIndex == null) {
            coinSizeIndex = 0;
        }
        config.setCoinIndex(coinSizeIndex);
    }

    /**
     * win_ranges is required and is copied as a list of strings.
     */
    private void parseWinRanges(GameConfiguration config) {
        JMNode jsonWinRanges = gameConfig.get("win_ranges");
        if (jsonWinRanges != null) {
            config.setWinRanges(JMM.stringCollection(jsonWinRanges, new ArrayList<String>()));
        } else {
            missingPropertyError("win_ranges");
        }
    }

    /**
     * Builds tutorial pages only when tutorial_pages exists. A page without an id, or with an
     * empty id, is skipped. A page whose tooltips are all skipped is still added, with an empty
     * list. This method is not part of parse.
     */
    protected void parseTutorialPages(GameConfiguration config) {
        if (gameConfig.contains("tutorial_pages")) {
            List<TutorialPage> tutorialPages = new ArrayList<>();
            JMArray<JMObject<JMNode>> tutorialPagesArray = (JMArray<JMObject<JMNode>>) gameConfig.get("tutorial_pages");
            for (JMObject<JMNode> tutorialPageObject : tutorialPagesArray) {
                String pageId = tutorialPageObject.getString("id");
                if (pageId == null || pageId.isEmpty()) continue;
                List<TutorialTooltip> tooltips = new ArrayList<>();
                JMArray<JMObject<JMNode>> tooltipsArray = (JMArray<JMObject<JMNode>>) tutorialPageObject.get("tooltips");
                for (JMObject<JMNode> tooltipObject : tooltipsArray) {
                    // A tooltip needs all five keys id, title, text, pos and arrows; if any is
                    // missing, it is logged and skipped.
                    if (!tooltipObject.contains("id") || !tooltipObject.contains("title") || !tooltipObject.contains("text")
                            || !tooltipObject.contains("pos") || !tooltipObject.contains("arrows")) {
                        Logger.warn("Cannot parse jmm tutorial tooltip - one of mandatory parameters is absent!");
                        continue;
                    }
                    // An explicit visible of false drops the tooltip without a log entry; an
                    // absent key counts as visible.
                    if (tooltipObject.contains("visible")) {
                        boolean visible = tooltipObject.getBoolean("visible");
                        if (!visible) continue;
                    }
                    String id = tooltipObject.getString("id");
                    String title = tooltipObject.getString("title");
                    String text = tooltipObject.getString("text");
                    IPoint2D tooltipPosition = JMM.point2D(tooltipObject.get("pos"));
                    Integer width = tooltipObject.getInt("width");
                    JMArray<JMObject<JMNode>> arrowsArray = (JMArray<JMObject<JMNode>>) tooltipObject.get("arrows");
                    String tooltipGroup = tooltipObject.contains("group") ? tooltipObject.getString("group")
                                                                          : "default";
                    // A missing width falls back to 120 with a warning.
                    if (width == null) {
                        Logger.warn("Width of the tooltip is not defined, set to default 120.");
                        width = 120;
                    }
                    List<TooltipArrow> arrows = new ArrayList<>();
                    for (JMObject<JMNode> arrowObject : arrowsArray) {
                        String startSidePosition = arrowObject.getString("start");
                        IPoint2D endPosition = JMM.point2D(arrowObject.get("end_pos"));
                        // Arrows, like tooltips, fall into the "default" group when no group is
                        // given.
                        String arrowGroup = arrowObject.contains("group") ? arrowObject.getString("group") : "default";
                        arrows.add(new TooltipArrow(startSidePosition, endPosition, arrowGroup));
                    }

                    tooltips.add(new TutorialTooltip(id, title, text, tooltipPosition, width, arrows, tooltipGroup));
                }
                tutorialPages.add(new TutorialPage(pageId, tooltips));
            }
            config.setTutorialPages(tutorialPages);
        }
    }

    private void parseFreeSpinsBonusSettings(GameConfiguration config) {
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

    /**
     * Always throws a RuntimeException that names the key, so callers need not handle a return.
     * Subclasses can use it for their own required keys.
     */
    protected void missingPropertyError(String property) {
        throw new RuntimeException("Missing \"" + property + "\" property in game configuration");
    }
}
