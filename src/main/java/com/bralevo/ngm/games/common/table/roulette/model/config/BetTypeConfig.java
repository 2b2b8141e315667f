package com.bralevo.ngm.games.common.table.roulette.model.config;

import com.bralevo.casino.common.types.game.response.RouletteLimitTypesEnum;

public class BetTypeConfig {

    protected RouletteLimitTypesEnum limitType;
    protected int limitMultiplier;
    protected int payoutMultiplier;
    protected long minLimit;
    protected long maxLimit;

    public BetTypeConfig(RouletteLimitTypesEnum limitType, int limitMultiplier, int payoutMultiplier) {
        this.limitType = limitType;
        this.limitMultiplier = limitMultiplier;
        this.payoutMultiplier = payoutMultiplier;
    }

    public RouletteLimitTypesEnum getLimitType() {
        return limitType;
    }

    public void setLimitType(RouletteLimitTypesEnum limitType) {
        this.limitType = limitType;
    }

    public int getLimitMultiplier() {
        return limitMultiplier;
    }

    public void setLimitMultiplier(int limitMultiplier) {
        this.limitMultiplier = limitMultiplier;
    }

    public int getPayoutMultiplier() {
        return payoutMultiplier;
    }

    public void setPayoutMultiplier(int payoutMultiplier) {
        this.payoutMultiplier = payoutMultiplier;
    }

    public long getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(long minLimit) {
        this.minLimit = minLimit;
    }

    public long getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(long maxLimit) {
        this.maxLimit = maxLimit;
    }
}
