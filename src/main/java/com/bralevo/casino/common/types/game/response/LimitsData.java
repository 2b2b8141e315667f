/*
 * Holds a minimum and a maximum bet as boxed longs; RouletteLimits maps each
 * RouletteLimitTypesEnum value to one of these.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * Bet limits of one roulette bet type.
 */
public class LimitsData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Callers must keep minBet at or below maxBet themselves, because neither the constructor nor
     * the setters compare them; either value may also be null.
     */
    private Long minBet;
    private Long maxBet;

    public LimitsData() {
    }

    public LimitsData(Long minBet, Long maxBet) {
        this.minBet = minBet;
        this.maxBet = maxBet;
    }

    public Long getMinBet() {
        return minBet;
    }

    public void setMinBet(Long minBet) {
        this.minBet = minBet;
    }

    public Long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(Long maxBet) {
        this.maxBet = maxBet;
    }

    @Override
    public String toString() {
        return "LimitsData [minBet=" + minBet + ", maxBet=" + maxBet + "]";
    }
}
