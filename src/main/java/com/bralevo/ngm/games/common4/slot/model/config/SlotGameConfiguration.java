/*
 * Reads the slot part of the project configuration into lookup structures and exposes them through
 * getters. setup lets the base configuration read its part first. It then reads the math pattern
 * and display size, the reel strips, paylines, symbols and paytable, and after those the bet, the
 * features, the reel layout, the rotation settings and the win presentation. The paytable is keyed
 * by payout id and then by symbol count, and getPayoutId maps a reel symbol to the payout id used
 * for that lookup, so callers chain the two. Lines must be read before the bet, whose default line
 * count is the number of paylines.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.common.Payout;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Payline;
import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Slot configuration: the reels and the display, the paylines, symbols and paytable, the bet
 * settings, the features and the reel animations, read from the project configuration.
 * <pre>
 * "math_pattern": "paylines" | "ways",  "display": {"width": 5, "height": 3},
 * "reels": {"base": [[1, 2, ...], ...]},  "lines": [{"definition": [1, 1, 1, 1, 1]}],
 * "symbols": [{"id": 1, "payout_id": 1, "slice": "symbol_1"}],  "wild_symbol_id": 10,
 * "paytable": [{"symbol": 1, "count": 3, "multiplier": 5}],
 * "bet": {"coins_per_line": 1, "selected_lines": 20, "total_bet_multiplier": 1},
 * "features": {"free-spins": {"type": "free-spins", ...}}
 * </pre>
 */
public class SlotGameConfiguration extends GameConfiguration {

    public enum MathPattern {
        PAYLINES, WAYS
    }

    /** A win level of the win presentation: wins of at least multiplier times the bet reach it. */
    public static class WinLevel {

        /**
         * Name and threshold of one level as read from win_levels; the multiplier is 0 when the
         * entry gives none.
         */
        protected String name;
        protected float multiplier;

        public WinLevel(String name, float multiplier) {
            this.name = name;
            this.multiplier = multiplier;
        }

        public String getName() {
            return name;
        }

        public float getMultiplier() {
            return multiplier;
        }
    }

    /** How wins are presented. */
    public static class Animations {

        /** The frame drawn around winning symbols. */
        public static class SymbolFrame {

            /**
             * join is false and insets stay null until a symbol_frame section gives them.
             */
            protected boolean join;
            protected UnitInsets insets;

            public boolean isJoin() {
                return join;
            }

            public void setJoin(boolean join) {
                this.join = join;
            }

            public UnitInsets getInsets() {
                return insets;
            }

            public void setInsets(UnitInsets insets) {
                this.insets = insets;
            }
        }

        protected int bigWinLevel = Integer.MAX_VALUE;
        protected boolean updateBalanceAfterTickup;
        protected boolean skipWinByClick = true;
        protected int lineToggleDuration = 1000;
        protected int fastLineToggleDuration = 500;
        protected int lineToggleInFG;
        protected boolean matchToggleDurToWinSound;
        /**
         * Final, so setup refills it in place, and a list obtained earlier from getWinLevels sees
         * the new levels.
         */
        protected final List<WinLevel> winLevels = new ArrayList<>();
        protected final SymbolFrame symbolFrame = new SymbolFrame();

        public void setup(JMObject<JMNode> cfg) {
            // Scalars pass their current value as the fallback, as elsewhere in this class.
            bigWinLevel = cfg.getInt("big_win_level", bigWinLevel);
            updateBalanceAfterTickup = cfg.getBoolean("update_balance_after_tickup", updateBalanceAfterTickup);
            skipWinByClick = cfg.getBoolean("skip_win_by_click", skipWinByClick);
            lineToggleDuration = cfg.getInt("line_toggle_duration", lineToggleDuration);
            fastLineToggleDuration = cfg.getInt("fast_line_toggle_duration", fastLineToggleDuration);
            lineToggleInFG = cfg.getInt("line_toggle_in_fg", lineToggleInFG);
            matchToggleDurToWinSound = cfg.getBoolean("match_toggle_dur_to_win_sound", matchToggleDurToWinSound);
            if (cfg.contains("win_levels")) {
                // Cleared only when win_levels is present, then refilled in config order without
                // sorting: entries with multipliers 10 then 5 keep that order.
                winLevels.clear();
                for (JMObject<JMNode> level : (JMArray<JMObject<JMNode>>) cfg.get("win_levels")) {
                    winLevels.add(new WinLevel(level.getString("name"), level.getFloat("multiplier", 0f)));
                }
            }
            if (cfg.contains("symbol_frame")) {
                JMObject<JMNode> frame = cfg.get("symbol_frame");
                // join falls back to false, not to its current value, so a symbol_frame without
                // join resets it; insets change only when given.
                symbolFrame.setJoin(frame.getBoolean("join", false));
                if (frame.contains("insets")) {
                    symbolFrame.setInsets(UnitInsets.parse(frame.getString("insets")));
                }
            }
        }

        public int getBigWinLevel() {
            return bigWinLevel;
        }

        public boolean isUpdateBalanceAfterTickup() {
            return updateBalanceAfterTickup;
        }

        public boolean isSkipWinByClick() {
            return skipWinByClick;
        }

        public int getLineToggleDuration() {
            return lineToggleDuration;
        }

        public void setLineToggleDuration(int lineToggleDuration) {
            this.lineToggleDuration = lineToggleDuration;
        }

        public int getFastLineToggleDuration() {
            return fastLineToggleDuration;
        }

        public void setFastLineToggleDuration(int fastLineToggleDuration) {
            this.fastLineToggleDuration = fastLineToggleDuration;
        }

        public int getLineToggleInFG() {
            return lineToggleInFG;
        }

        public void setLineToggleInFG(int lineToggleInFG) {
            this.lineToggleInFG = lineToggleInFG;
        }

        public boolean isMatchToggleDurToWinSound() {
            return matchToggleDurToWinSound;
        }

        public void setMatchToggleDurToWinSound(boolean matchToggleDurToWinSound) {
            this.matchToggleDurToWinSound = matchToggleDurToWinSound;
        }

        public List<WinLevel> getWinLevels() {
            return winLevels;
        }

        public SymbolFrame getSymbolFrame() {
            return symbolFrame;
        }
    }

    protected MathPattern mathPattern = MathPattern.PAYLINES;
    protected int displayWidth = 5;
    protected int displayHeight = 3;
    /**
     * Null until reel_symbols_matrix is configured.
     */
    protected int[] reelSymbolsMatrix;
    /**
     * Reel sets by name in config order; each set holds one Reel per strip.
     */
    protected final Map<String, List<Reel>> reels = new LinkedHashMap<>();
    protected final List<Payline> paylines = new ArrayList<>();
    /**
     * Symbols by id in config order; a later entry with the same id replaces an earlier one.
     */
    protected final Map<Integer, Symbol> symbols = new LinkedHashMap<>();
    /**
     * Maps a payout id to a second map, keyed by symbol count, that holds the paytable entry; see
     * getPayout.
     */
    protected final Map<Integer, Map<Integer, Payout>> paytable = new HashMap<>();
    protected int wildSymbolId = -1;
    protected int coinsPerLine = 1;
    /**
     * Stays 1 only until setup finds paylines or a selected_lines value; see the bet handling in
     * setup.
     */
    protected int selectedLines = 1;
    protected float totalBetMultiplier = 1f;
    protected boolean fixedLines;
    protected boolean coinSizeSupported = true;
    protected boolean serverCoinsPerLineSupported;
    /**
     * Features by config key in config order. setup adds to this map without clearing it, so a
     * repeated setup replaces features with the same name and keeps the rest.
     */
    protected final Map<String, Feature> features = new LinkedHashMap<>();
    protected final ReelsConfiguration reelsConfig = new ReelsConfiguration();
    /**
     * Rotation settings by id; a HashMap, so iteration order does not follow the config.
     */
    protected final Map<String, ReelsRotationConfig> reelsRotationConfigurations = new HashMap<>();
    protected final Animations animationsConfig = new Animations();

    @Override
    public void setup(JMObject<JMNode> jmm) {
        // The base configuration reads its own keys first.
        super.setup(jmm);
        if (jmm.contains("math_pattern")) {
            // Upper-cased with Locale.ROOT, so "ways" gives WAYS; text matching neither constant
            // makes valueOf throw IllegalArgumentException.
            mathPattern = MathPattern.valueOf(jmm.getString("math_pattern").toUpperCase(Locale.ROOT));
        }
        if (jmm.contains("display")) {
            JMObject<JMNode> display = jmm.get("display");
            displayWidth = display.getInt("width", displayWidth);
            displayHeight = display.getInt("height", displayHeight);
        }
        if (jmm.contains("reel_symbols_matrix")) {
            // Unboxed into an int array of the same length and order.
            List<Integer> matrix = JMM.intCollection(jmm.get("reel_symbols_matrix"), new ArrayList<Integer>());
            reelSymbolsMatrix = new int[matrix.size()];
            for (int i = 0; i < reelSymbolsMatrix.length; i++) {
                reelSymbolsMatrix[i] = matrix.get(i);
            }
        }
        // Each parse method clears its collection before filling it, and a null section leaves the
        // collection empty.
        parseReels(jmm.<JMObject<JMNode>>get("reels"));
        // Lines are read before the bet block below, because the default selected line count there
        // is the number of paylines.
        parseLines(jmm.<JMArray<JMObject<JMNode>>>get("lines"));
        parseSymbols(jmm.<JMArray<JMObject<JMNode>>>get("symbols"));
        parsePaytable(jmm.<JMArray<JMObject<JMNode>>>get("paytable"));
        wildSymbolId = jmm.getInt("wild_symbol_id", wildSymbolId);
        if (jmm.contains("bet")) {
            JMObject<JMNode> bet = jmm.get("bet");
            coinsPerLine = bet.getInt("coins_per_line", coinsPerLine);
            // With paylines present the fallback is their count, otherwise the current value. For
            // example, 20 configured lines and no selected_lines give 20, while no lines and no
            // selected_lines keep 1 on a first setup.
            selectedLines = bet.getInt("selected_lines", paylines.isEmpty() ? selectedLines : paylines.size());
            totalBetMultiplier = bet.getFloat("total_bet_multiplier", totalBetMultiplier);
            fixedLines = bet.getBoolean("fixed_lines", fixedLines);
            coinSizeSupported = bet.getBoolean("coin_size_supported", coinSizeSupported);
            serverCoinsPerLineSupported = bet.getBoolean("server_coins_per_line_supported", serverCoinsPerLineSupported);
        } else if (!paylines.isEmpty()) {
            selectedLines = paylines.size();
        }
        if (jmm.contains("features")) {
            JMObject<JMNode> featuresCfg = jmm.get("features");
            for (String name : featuresCfg.fields()) {
                JMObject<JMNode> featureCfg = featuresCfg.get(name);
                // The provider builds the feature from its type, using "feature" when no type is
                // given. The name is set before the feature's own setup runs, and the map key is
                // the config key, not the type.
                Feature feature = Features.getFeatureProvider().create(featureCfg.getString("type", "feature"));
                feature.setName(name);
                feature.setup(featureCfg);
                features.put(name, feature);
            }
        }
        if (jmm.contains("reels_config")) {
            reelsConfig.setup(jmm.<JMObject<JMNode>>get("reels_config"));
        }
        if (jmm.contains("reels_rotation")) {
            JMObject<JMNode> rotations = jmm.get("reels_rotation");
            for (String id : rotations.fields()) {
                // Built through createReelsRotationConfig, which a subclass can override to supply
                // its own rotation settings class.
                ReelsRotationConfig rotation = createReelsRotationConfig();
                // Each id gets a fresh instance, so its values come from the field initialisers
                // plus this section only; an id already stored is replaced.
                rotation.setup(rotations.<JMObject<JMNode>>get(id));
                reelsRotationConfigurations.put(id, rotation);
            }
        }
        if (jmm.contains("animations")) {
            animationsConfig.setup(jmm.<JMObject<JMNode>>get("animations"));
        }
    }

    protected void parseReels(JMObject<JMNode> reelsCfg) {
        reels.clear();
        if (reelsCfg == null) {
            return;
        }
        // One entry per reel set name; each value is an array of strips, and each strip is an
        // array of symbol ids kept in the order given.
        for (String reelSet : reelsCfg.fields()) {
            List<Reel> set = new ArrayList<>();
            for (JMNode strip : reelsCfg.<JMArray<JMNode>>get(reelSet)) {
                set.add(new Reel(JMM.intCollection(strip, new ArrayList<Integer>())));
            }
            reels.put(reelSet, set);
        }
    }

    /** A line's definition gives its row on each reel: [0, 1, 2, 1, 0] is a V from the top row. */
    protected void parseLines(JMArray<JMObject<JMNode>> linesCfg) {
        paylines.clear();
        if (linesCfg == null) {
            return;
        }
        // Counts lines from 1, so a line without an id is named by its position: the third line
        // gets "3".
        int number = 0;
        for (JMObject<JMNode> line : linesCfg) {
            List<Integer> rows = JMM.intCollection(line.get("definition"), new ArrayList<Integer>());
            List<Slot> slots = new ArrayList<>(rows.size());
            // The definition's index is the reel (x) and its value the row (y): [0, 1, 2, 1, 0]
            // gives the slots [0,0], [1,1], [2,2], [3,1], [4,0].
            for (int x = 0; x < rows.size(); x++) {
                slots.add(new Slot(x, rows.get(x)));
            }
            number++;
            paylines.add(new Payline(line.getString("id", String.valueOf(number)), slots, line.getInt("multiplier", 1),
                    line.getInt("color", 0xFFFFFFFF), line.getFloat("thickness", 3f), line.getBoolean("gradient", false)));
        }
    }

    protected void parseSymbols(JMArray<JMObject<JMNode>> symbolsCfg) {
        symbols.clear();
        if (symbolsCfg == null) {
            return;
        }
        for (JMObject<JMNode> symbol : symbolsCfg) {
            int id = symbol.getInt("id");
            List<String> slices = new ArrayList<>();
            // The sharp image comes first; its name defaults to "symbol_" plus the id, e.g.
            // "symbol_7" for id 7.
            slices.add(symbol.getString("slice", "symbol_" + id));
            // optional blurred looks for fast spinning, blur level 1, 2, ...
            if (symbol.contains("blurred")) {
                JMArray<JMNode> blurred = symbol.get("blurred");
                // Blurred entry i lands at index i + 1 of the list, which is the blur level
                // Symbol.getSlice(int) picks it by.
                for (int i = 0; i < blurred.size(); i++) {
                    slices.add(blurred.getValue(i).asText());
                }
            }
            // payout_id defaults to the symbol's own id; a repeated id replaces the earlier
            // symbol.
            symbols.put(id, new Symbol(id, symbol.getInt("payout_id", id), slices));
        }
    }

    protected void parsePaytable(JMArray<JMObject<JMNode>> paytableCfg) {
        paytable.clear();
        if (paytableCfg == null) {
            return;
        }
        for (JMObject<JMNode> entry : paytableCfg) {
            Payout payout = new Payout(entry.getInt("symbol"), entry.getInt("count"), entry.getInt("multiplier"));
            // Groups entries by symbol and creates the inner map the first time a symbol appears.
            Map<Integer, Payout> bySymbol = paytable.get(payout.getSymbolId());
            if (bySymbol == null) {
                bySymbol = new HashMap<>();
                paytable.put(payout.getSymbolId(), bySymbol);
            }
            // A second entry with the same symbol and count replaces the first.
            bySymbol.put(payout.getCount(), payout);
        }
    }

    /** What count symbols of a payout id pay, or null when they pay nothing. */
    public Payout getPayout(int payoutId, int count) {
        // With only {symbol 1, count 3, multiplier 5} configured, getPayout(1, 3) returns that
        // entry, while getPayout(1, 2) and getPayout(2, 3) return null.
        Map<Integer, Payout> bySymbol = paytable.get(payoutId);
        return bySymbol != null ? bySymbol.get(count) : null;
    }

    /** The payout id of a reel symbol; a symbol not configured pays under its own id. */
    public int getPayoutId(int symbolId) {
        // Example: symbol 11 configured with payout_id 1 maps to 1; an unconfigured id such as 42
        // maps to 42.
        Symbol symbol = symbols.get(symbolId);
        return symbol != null ? symbol.getPayoutId() : symbolId;
    }

    /**
     * setup calls this once for each reels_rotation entry.
     */
    public ReelsRotationConfig createReelsRotationConfig() {
        return new ReelsRotationConfig();
    }

    public MathPattern getMathPattern() {
        return mathPattern;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * The stored array itself, null until reel_symbols_matrix is read.
     */
    public int[] getReelSymbolsMatrix() {
        return reelSymbolsMatrix;
    }

    /**
     * Returns the live map, so changes made through it alter this configuration; the other
     * collection getters below behave the same way.
     */
    public Map<String, List<Reel>> getReels() {
        return reels;
    }

    public List<Payline> getPaylines() {
        return paylines;
    }

    public Map<Integer, Symbol> getSymbols() {
        return symbols;
    }

    public int getWildSymbolId() {
        return wildSymbolId;
    }

    public int getCoinsPerLine() {
        return coinsPerLine;
    }

    /**
     * Either selected_lines, the payline count or 1, as worked out in setup.
     */
    public int getSelectedLines() {
        return selectedLines;
    }

    public float getTotalBetMultiplier() {
        return totalBetMultiplier;
    }

    public boolean isFixedLines() {
        return fixedLines;
    }

    public boolean isCoinSizeSupported() {
        return coinSizeSupported;
    }

    public boolean isServerCoinsPerLineSupported() {
        return serverCoinsPerLineSupported;
    }

    public Map<String, Feature> getFeatures() {
        return features;
    }

    /** Autoplay is offered when the "autoplay" feature is configured and supported. */
    public boolean isAutoplaySupported() {
        // Both conditions are needed: an autoplay feature that is configured but reports itself
        // unsupported still turns autoplay off.
        Feature autoplay = features.get("autoplay");
        return autoplay != null && autoplay.isSupported();
    }

    public ReelsConfiguration getReelsConfig() {
        return reelsConfig;
    }

    public Map<String, ReelsRotationConfig> getReelsRotationConfigurations() {
        return reelsRotationConfigurations;
    }

    public Animations getAnimationsConfig() {
        return animationsConfig;
    }
}
