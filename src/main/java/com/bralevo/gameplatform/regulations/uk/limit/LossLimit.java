/*
 * Adds up every balance change since the limit was created and compares the loss with the limit.
 * copy carries both values, so an update on the copy leaves the original's sum unchanged.
 */
package com.bralevo.gameplatform.regulations.uk.limit;

import com.bralevo.unified.commons.localization.I18N;

/**
 * Reached when the net loss of the autoplay session exceeds the limit.
 */
public class LossLimit implements IUKLimit {

    private final long limitInCents;
    private long balanceChangeSum;

    public LossLimit(long limitInCents) {
        this(limitInCents, 0);
    }

    private LossLimit(long limitInCents, long balanceChangeSum) {
        this.limitInCents = limitInCents;
        this.balanceChangeSum = balanceChangeSum;
    }

    @Override
    public void update(long balanceChange) {
        balanceChangeSum += balanceChange;
    }

    @Override
    public boolean isReached() {
        // Strictly greater: with a 1000-cent limit, a sum of -1000 is not reached but -1001 is.
        // Wins lower the loss, so -1200 then +300 sums to -900, which is not reached.
        return -balanceChangeSum > limitInCents;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public IUKLimit copy() {
        return new LossLimit(limitInCents, balanceChangeSum);
    }

    @Override
    public String toString() {
        return I18N.get("GAMEUI_AUTOPLAY_LOSS_LIMIT_REACHED");
    }
}
