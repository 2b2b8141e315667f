package com.bralevo.ngm.games.common.table.model.config;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.uicore.common.IPoint2D;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableGameConfiguration extends GameConfiguration {

    /** How chips are shown and handled: the chips on the chips panel, the offset between stacked chips, drag and hold. */
    public static class Chips {

        protected int visibleChipCount;
        protected IPoint2D stackedChipOffset;
        protected float startDraggingDelta;
        protected int holdDelay;

        public int getVisibleChipCount() {
            return visibleChipCount;
        }

        public void setVisibleChipCount(int visibleChipCount) {
            this.visibleChipCount = visibleChipCount;
        }

        public IPoint2D getStackedChipOffset() {
            return stackedChipOffset;
        }

        public void setStackedChipOffset(IPoint2D stackedChipOffset) {
            this.stackedChipOffset = stackedChipOffset;
        }

        /** How far a finger moves on a chip before it counts as a drag, not a click. */
        public float getStartDraggingDelta() {
            return startDraggingDelta;
        }

        public void setStartDraggingDelta(float startDraggingDelta) {
            this.startDraggingDelta = startDraggingDelta;
        }

        /** How long a bet place is held down before its bet is cleared, in ms. */
        public int getHoldDelay() {
            return holdDelay;
        }

        public void setHoldDelay(int holdDelay) {
            this.holdDelay = holdDelay;
        }
    }

    /** The key of the coin sizes of currencies without coin sizes of their own. */
    public static final String DEFAULT_CURRENCY_COIN_SIZES = "default";

    protected Chips chips = new Chips();
    protected Map<String, List<Integer>> currencyCoinSizes = new HashMap<>();

    protected GameLimitsInfo limits;
    protected int visibleCoinCount;
    protected int showAdditionalTableChips;

    /** Coin sizes by currency code. */
    public Map<String, List<Integer>> getCurrencyCoinSizes() {
        return currencyCoinSizes;
    }

    public void setCurrencyCoinSizes(Map<String, List<Integer>> currencyCoinSizes) {
        this.currencyCoinSizes = currencyCoinSizes;
    }

    public Chips getChips() {
        return chips;
    }

    public void setChips(Chips chips) {
        this.chips = chips;
    }

    public GameLimitsInfo getLimits() {
        return limits;
    }

    public void setLimits(GameLimitsInfo limits) {
        this.limits = limits;
    }

    public int getVisibleCoinCount() {
        return visibleCoinCount;
    }

    public void setVisibleCoinCount(int visibleCoinCount) {
        this.visibleCoinCount = visibleCoinCount;
    }

    public int getShowAdditionalTableChips() {
        return showAdditionalTableChips;
    }

    public void setShowAdditionalTableChips(int showAdditionalTableChips) {
        this.showAdditionalTableChips = showAdditionalTableChips;
    }
}
