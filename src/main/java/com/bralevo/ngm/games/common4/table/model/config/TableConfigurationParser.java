/*
 * Reads table-game settings from a JSON-like config tree into a TableGameConfiguration, after the
 * base parser has filled the common part. parse runs limits, chips, animations, currency coin
 * sizes and plain settings in that order, each step writing straight into the given config. The
 * chips, animations, limits and currency_coin_sizes entries go through missingPropertyError when
 * absent, while most keys inside them fall back to defaults.
 */
package com.bralevo.ngm.games.common4.table.model.config;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.config.ConfigurationParser;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableConfigurationParser extends ConfigurationParser {

    /**
     * Key names for config fields; a few keys (golden_chips_in_stack, separator_ratio, card_game)
     * are read as inline literals instead.
     */
    public interface Key {
        public static final String ANIMATIONS_SECTION = "animations";
        public static final String CHIPS_SECTION = "chips";
        public static final String LIMITS = "limits";
        public static final String MIN = "min";
        public static final String MAX = "max";
        public static final String CURRENCY_COIN_SIZES = "currency_coin_sizes";
        public static final String DEFAULT_CURRENCY_COIN_SIZES = "default";
        public static final String SHOW_ADDITIONAL_TABLE_CHIPS = "show_additional_table_chips";

        // Animations
        public static final String CHIP_HIGHLIGHT_DURATION = "chip_highlight_duration";
        public static final String CHIPS_PANEL_TOGGLE_DURATION = "chips_panel_toggle_duration";
        public static final String WIN_PANEL_TOGGLE_DURATION = "win_panel_toggle_duration";
        public static final String CHIPS_ANIMATION_DURATION = "chips_animation_duration";
        public static final String BEZIER_COEFFICIENT = "bezier_coefficient";

        // Chips
        public static final String VISIBLE_CHIP_COUNT = "visible_chip_count";
        public static final String LOW_BET_ALPHA = "low_bet_alpha";

        public static final String DRAGGING_CHIP_OFFSET = "dragging_chip_offset";
        public static final String DRAGGING_CHIP_ALPHA = "dragging_chip_alpha";
        public static final String STACKED_CHIP_OFFSET = "stacked_chip_offset";
        public static final String SWIPE_SUPPORTED = "swipe_supported";
        public static final String CHIPS_PANEL_EXPANDED = "chips_panel_expanded";
        public static final String HOLD_DELAY = "hold_delay";
    }

    public TableConfigurationParser(JMObject<JMNode> gameConfig) {
        super(gameConfig);
    }

    /**
     * Fresh Chips, Animations and map objects are made on each call, so parsing again replaces
     * those parts of the config rather than merging into them.
     */
    public void parse(TableGameConfiguration config) {
        super.parse(config);
        parseLimits(config);
        parseChips(config, new TableGameConfiguration.Chips());
        parseAnimations(config, new TableGameConfiguration.Animations());
        parseCurrencyCoinSizes(config, new HashMap<String, List<Integer>>());
        parseSettings(config);
    }

    protected void parseSettings(TableGameConfiguration config) {
        config.setCardGame(gameConfig.getBoolean("card_game", false));
    }

    @SuppressWarnings("unchecked")
    protected void parseChips(TableGameConfiguration config, TableGameConfiguration.Chips chips) {
        JMObject<JMNode> chipsConfig = (JMObject<JMNode>) gameConfig.get(Key.CHIPS_SECTION);
        if (chipsConfig == null) {
            missingPropertyError(Key.CHIPS_SECTION);
        }
        // The chips object is attached before its fields are set; config holds the same instance,
        // so the setters below show through it.
        config.setChips(chips);
        chips.setVisibleChipCount(chipsConfig.getInt(Key.VISIBLE_CHIP_COUNT, 7));
        chips.setGoldenChipsInStack(chipsConfig.getInt("golden_chips_in_stack", 5));
        chips.setSeparatorRatio(chipsConfig.getFloat("separator_ratio", 0.2f));
        chips.setLowBetAlpha(chipsConfig.getFloat(Key.LOW_BET_ALPHA, 0.7f));

        // Dragging chip
        chips.setDraggingChipOffset(JMM.point2D(chipsConfig.get(Key.DRAGGING_CHIP_OFFSET), new Point2D(0, 0)));
        chips.setDraggingChipAlpha(chipsConfig.getFloat(Key.DRAGGING_CHIP_ALPHA, 0.7f));
        chips.setStackedChipOffset(JMM.point2D(chipsConfig.get(Key.STACKED_CHIP_OFFSET), new Point2D(0, 0)));
        chips.setSwipeSupported(chipsConfig.getBoolean(Key.SWIPE_SUPPORTED, true));
        // The drag start threshold is fixed at 10 and is not read from the config.
        chips.setStartDraggingDelta(10);
        chips.setHoldDelay(chipsConfig.getInt(Key.HOLD_DELAY, 0));
        chips.setChipsPanelExpanded(chipsConfig.getBoolean(Key.CHIPS_PANEL_EXPANDED, false));
    }

    @SuppressWarnings("unchecked")
    protected void parseAnimations(TableGameConfiguration config, TableGameConfiguration.Animations animations) {
        JMObject<JMNode> animationsConfig = (JMObject<JMNode>) gameConfig.get(Key.ANIMATIONS_SECTION);
        if (animationsConfig == null) {
            missingPropertyError(Key.ANIMATIONS_SECTION);
        }
        config.setAnimations(animations);
        animations.setChipHighlightDuration(animationsConfig.getInt(Key.CHIP_HIGHLIGHT_DURATION, 500));
        animations.setChipsPanelToggleDuration(animationsConfig.getInt(Key.CHIPS_PANEL_TOGGLE_DURATION, 500));
        animations.setWinPanelToggleDuration(animationsConfig.getInt(Key.WIN_PANEL_TOGGLE_DURATION, 500));
        animations.setChipsAnimationDuration(animationsConfig.getInt(Key.CHIPS_ANIMATION_DURATION, 500));
        animations.setBezierCoefficient(animationsConfig.getFloat(Key.BEZIER_COEFFICIENT, 0f));
    }

    @SuppressWarnings("unchecked")
    protected void parseLimits(TableGameConfiguration config) {
        JMNode limitsNode = gameConfig.get(Key.LIMITS);
        if (limitsNode == null) {
            missingPropertyError(Key.LIMITS);
        }
        // The limits node is treated as an array and must hold at least one entry, or an
        // IllegalArgumentException is thrown.
        JMArray<JMNode> limitsArray = JMM.toArray(limitsNode);
        if (limitsArray.isEmpty()) {
            throw new IllegalArgumentException("Configuration should contain at least one limit entry");
        }
        // The first entry becomes the root limits and every later entry is added to its alt
        // limits; for [{min:1,max:100},{min:10,max:1000}] the root gets 1 and 100 and one alt
        // limit gets 10 and 1000.
        GameLimitsInfo root = new GameLimitsInfo();
        root.setAltLimits(new ArrayList<GameLimitsInfo>());
        for (int i = 0; i < limitsArray.size(); i++) {
            JMObject<JMNode> limitObject = (JMObject<JMNode>) limitsArray.get(i);
            // min and max are read with no default, so every entry is expected to carry both.
            long minBet = limitObject.getLong(Key.MIN);
            long maxBet = limitObject.getLong(Key.MAX);
            GameLimitsInfo limit;
            if (i == 0) {
                limit = root;
            } else {
                limit = new GameLimitsInfo();
                root.getAltLimits().add(limit);
            }
            limit.setMinBet(minBet);
            limit.setMaxBet(maxBet);

            // Per-position limits and fun notice counters are not read from the config and are set
            // to zero on every entry.
            limit.setMinPosBet(0L);
            limit.setMaxPosBet(0L);
            limit.setFunNoticeGames(0);
            limit.setFunNoticePayouts(0);
        }
        config.setLimits(root);
    }

    protected void parseCurrencyCoinSizes(TableGameConfiguration config, Map<String, List<Integer>> currencyCoinSizes) {
        @SuppressWarnings("unchecked")
        JMObject<JMArray<JMNode>> json = (JMObject<JMArray<JMNode>>) gameConfig.get(Key.CURRENCY_COIN_SIZES);
        if (json == null) {
            missingPropertyError(Key.CURRENCY_COIN_SIZES);
        }

        // Each field is either an array of coin sizes or a string naming another field whose array
        // is used; with {"default":[1,5,10],"ABC":"default"} both codes map to [1,5,10], and the
        // alias is resolved with a single lookup.
        for (String key : json.fields()) {
            JMNode jsonCoinSizes;
            jsonCoinSizes = json.get(json.isArray(key) ? key : json.getString(key));
            if (jsonCoinSizes != null) {
                currencyCoinSizes.put(key, JMM.intCollection(jsonCoinSizes, new ArrayList<Integer>()));
            } else {
                // A currency whose alias names no field is logged and left out of the map.
                Logger.warn("Cann't find value for currency code \"" + key
                        + "\". Cause there is not parent currency value for code \"" + json.getString(key) + "\".");
            }
        }

        config.setCurrencyCoinSizes(currencyCoinSizes);
        // Read from the top level with default 0; TableCasinoLoginHelper.updateCoinSizes widens
        // the chip window when this is above 0 and widens it further when it is exactly 2.
        config.setShowAdditionalTableChips(gameConfig.getInt(Key.SHOW_ADDITIONAL_TABLE_CHIPS, 0));
    }
}
