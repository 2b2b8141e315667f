package com.bralevo.ngm.games.common.core.model.user;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bet limits the server gave the game, once per session, and the coin sizes the player can
 * bet with inside them.
 */
public class GameLimits {

    protected GameLimitsInfo limitsInfo;
    protected long minBet;
    protected long maxBet;
    protected List<Integer> coinSizes = new ArrayList<>();

    /** Takes the limits the server sent. */
    public void initialize(GameLimitsInfo limitsInfo) {
        this.limitsInfo = limitsInfo;
        minBet = limitsInfo.getMinBet() != null ? limitsInfo.getMinBet() : 0L;
        maxBet = limitsInfo.getMaxBet() != null ? limitsInfo.getMaxBet() : 0L;
    }

    public boolean isInitialized() {
        return limitsInfo != null;
    }

    public GameLimitsInfo get() {
        return limitsInfo;
    }

    public long getMinBet() {
        return minBet;
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
    }

    public long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }

    public List<Integer> getCoinSizes() {
        return coinSizes;
    }

    public void setCoinSizes(List<Integer> coinSizes) {
        this.coinSizes = coinSizes;
    }
}
