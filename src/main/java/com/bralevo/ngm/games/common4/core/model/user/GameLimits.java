package com.bralevo.ngm.games.common4.core.model.user;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bet limits the server gave the game, once per session, and the coin sizes the player can
 * bet with inside them.
 */
public class GameLimits {

    protected GameLimitsInfo limitsInfo;
    protected List<Integer> coinSizes = new ArrayList<>();

    public void initialize(GameLimitsInfo limitsInfo) {
        this.limitsInfo = limitsInfo;
    }

    public boolean isInitialized() {
        return limitsInfo != null;
    }

    public GameLimitsInfo get() {
        return limitsInfo;
    }

    /** The minimum bet, 0 while the limits are not known. */
    public long getMinBet() {
        Long minBet = limitsInfo != null ? limitsInfo.getMinBet() : null;
        return minBet != null ? minBet : 0L;
    }

    /** The maximum bet, 0 while the limits are not known. */
    public long getMaxBet() {
        Long maxBet = limitsInfo != null ? limitsInfo.getMaxBet() : null;
        return maxBet != null ? maxBet : 0L;
    }

    public List<Integer> getCoinSizes() {
        return coinSizes;
    }

    public void setCoinSizes(List<Integer> coinSizes) {
        this.coinSizes = coinSizes;
    }

    /** Forgets the limits, so that the next login asks the server again. */
    public void clear() {
        limitsInfo = null;
        coinSizes = new ArrayList<>();
    }
}
