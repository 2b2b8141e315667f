/*
 * Holds one bet type's limit settings and payout settings. The constructor sets the limit type and
 * both multipliers. minLimit and maxLimit start at 0, and this class has no setter for them.
 */
package com.bralevo.ngm.games.common.table.roulette.model.config;

import com.bralevo.casino.common.types.game.response.RouletteLimitTypesEnum;

public class BetTypeConfig {

    protected RouletteLimitTypesEnum limitType;
    protected int limitMultiplier;
    protected int payoutMultiplier;
    /**
     * Bounds for the bet type; they stay 0 unless code outside this class assigns them.
     */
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

    public int getLimitMultiplier() {
        return limitMultiplier;
    }

    public int getPayoutMultiplier() {
        return payoutMultiplier;
    }

    public long getMinLimit() {
        return minLimit;
    }

    public long getMaxLimit() {
        return maxLimit;
    }
}
