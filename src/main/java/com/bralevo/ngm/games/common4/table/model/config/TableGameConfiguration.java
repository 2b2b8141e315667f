/*
 * Holds the settings of a table game, which setup fills by handing the whole object to a
 * TableConfigurationParser built on the raw config. The settings are the bet limits, a Chips block
 * for how chips are shown and dragged, an Animations block of timings, coin sizes per currency key
 * and two extra values. Until setup has run, every field keeps its Java default (0, false or
 * null). Readers have to allow for a missing block: BetArea, for example, checks getChips for null
 * before it reads the low-bet opacity.
 */
package com.bralevo.ngm.games.common4.table.model.config;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.uicore.common.IPoint2D;

import java.util.List;
import java.util.Map;

/**
 * Configuration of a table game: its limits, how chips are shown and handled, the animation
 * timings and the coin sizes of each currency.
 */
public class TableGameConfiguration extends GameConfiguration {

    /** How chips are shown and handled. */
    public static class Chips {

        /**
         * A plain int, so nothing here keeps the count positive or bounded.
         */
        protected int visibleChipCount;
        protected int goldenChipsInStack;
        /**
         * Has a setter but no getter here, so it is read only through the protected field by
         * subclasses or code in the same package.
         */
        protected float separatorRatio;
        /**
         * The opacity a BetArea takes while its bet is under the minimum or while it shows the
         * last round's bet. BetArea uses 0.7 when the chip block is missing.
         */
        protected float lowBetAlpha;
        /**
         * Held by reference as set; changing the given point later changes this offset too.
         */
        protected IPoint2D draggingChipOffset;
        protected float draggingChipAlpha;
        protected IPoint2D stackedChipOffset;
        protected boolean swipeSupported;
        protected boolean chipsPanelExpanded;
        /**
         * Read through getHoldDelay together with getStartDraggingDelta; both are stored exactly
         * as the parser gives them, with no range check.
         */
        protected int holdDelay;
        protected int startDraggingDelta;

        public int getVisibleChipCount() {
            return visibleChipCount;
        }

        public void setVisibleChipCount(int visibleChipCount) {
            this.visibleChipCount = visibleChipCount;
        }

        public void setGoldenChipsInStack(int goldenChipsInStack) {
            this.goldenChipsInStack = goldenChipsInStack;
        }

        public void setSeparatorRatio(float separatorRatio) {
            this.separatorRatio = separatorRatio;
        }

        public float getLowBetAlpha() {
            return lowBetAlpha;
        }

        public void setLowBetAlpha(float lowBetAlpha) {
            this.lowBetAlpha = lowBetAlpha;
        }

        public void setDraggingChipOffset(IPoint2D draggingChipOffset) {
            this.draggingChipOffset = draggingChipOffset;
        }

        public void setDraggingChipAlpha(float draggingChipAlpha) {
            this.draggingChipAlpha = draggingChipAlpha;
        }

        public IPoint2D getStackedChipOffset() {
            return stackedChipOffset;
        }

        public void setStackedChipOffset(IPoint2D stackedChipOffset) {
            this.stackedChipOffset = stackedChipOffset;
        }

        public void setSwipeSupported(boolean swipeSupported) {
            this.swipeSupported = swipeSupported;
        }

        public void setChipsPanelExpanded(boolean chipsPanelExpanded) {
            this.chipsPanelExpanded = chipsPanelExpanded;
        }

        public int getHoldDelay() {
            return holdDelay;
        }

        public void setHoldDelay(int holdDelay) {
            this.holdDelay = holdDelay;
        }

        public int getStartDraggingDelta() {
            return startDraggingDelta;
        }

        public void setStartDraggingDelta(int startDraggingDelta) {
            this.startDraggingDelta = startDraggingDelta;
        }
    }

    /** Animation timings of the table, in ms. */
    public static class Animations {

        /**
         * The timings are ints as the class comment gives them; getters exist here only for the
         * chips animation duration and the bezier coefficient.
         */
        protected int chipHighlightDuration;
        protected int chipsPanelToggleDuration;
        protected int winPanelToggleDuration;
        protected int chipsAnimationDuration;
        protected float bezierCoefficient;

        public void setChipHighlightDuration(int chipHighlightDuration) {
            this.chipHighlightDuration = chipHighlightDuration;
        }

        public void setChipsPanelToggleDuration(int chipsPanelToggleDuration) {
            this.chipsPanelToggleDuration = chipsPanelToggleDuration;
        }

        public void setWinPanelToggleDuration(int winPanelToggleDuration) {
            this.winPanelToggleDuration = winPanelToggleDuration;
        }

        public int getChipsAnimationDuration() {
            return chipsAnimationDuration;
        }

        public void setChipsAnimationDuration(int chipsAnimationDuration) {
            this.chipsAnimationDuration = chipsAnimationDuration;
        }

        public float getBezierCoefficient() {
            return bezierCoefficient;
        }

        public void setBezierCoefficient(float bezierCoefficient) {
            this.bezierCoefficient = bezierCoefficient;
        }
    }

    /**
     * Null until the parser sets it; getLimits returns it as it is.
     */
    protected GameLimitsInfo limits;
    protected Chips chips;
    protected Animations animations;
    /**
     * Keyed by currency string, with the list of coin sizes for that currency. The setter stores
     * the map and the getter returns the same instance, so a change made by any holder is seen by
     * all.
     */
    protected Map<String, List<Integer>> currencyCoinSizes;
    protected int showAdditionalTableChips;
    protected boolean cardGame;

    /** Reads the game's and the table's settings from the project configuration. */
    @Override
    public void setup(JMObject<JMNode> jmm) {
        // super.setup is not called, so reading the base game settings is left to the parser,
        // which gets both the raw config and this object to fill.
        new TableConfigurationParser(jmm).parse(this);
    }

    public GameLimitsInfo getLimits() {
        return limits;
    }

    public void setLimits(GameLimitsInfo limits) {
        this.limits = limits;
    }

    /**
     * May be null when the config had no chip block, so callers check it as BetArea does.
     */
    public Chips getChips() {
        return chips;
    }

    public void setChips(Chips chips) {
        this.chips = chips;
    }

    /**
     * The Animations block has a setter but no getter at this level.
     */
    public void setAnimations(Animations animations) {
        this.animations = animations;
    }

    public Map<String, List<Integer>> getCurrencyCoinSizes() {
        return currencyCoinSizes;
    }

    public void setCurrencyCoinSizes(Map<String, List<Integer>> currencyCoinSizes) {
        this.currencyCoinSizes = currencyCoinSizes;
    }

    public int getShowAdditionalTableChips() {
        return showAdditionalTableChips;
    }

    public void setShowAdditionalTableChips(int showAdditionalTableChips) {
        this.showAdditionalTableChips = showAdditionalTableChips;
    }

    public void setCardGame(boolean cardGame) {
        this.cardGame = cardGame;
    }
}
