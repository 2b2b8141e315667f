/*
 * Checks each balance change on its own and latches once a single win reaches the limit. Later
 * changes never clear the latch, and copy keeps it.
 */
package com.bralevo.gameplatform.regulations.uk.limit;

import com.bralevo.unified.commons.localization.I18N;

/**
 * Reached by a single win of at least the limit.
 */
public class SingleWinLimit implements IUKLimit {

    private final long limitInCents;
    private boolean reached;

    public SingleWinLimit(long limitInCents) {
        this(limitInCents, false);
    }

    private SingleWinLimit(long limitInCents, boolean reached) {
        this.limitInCents = limitInCents;
        this.reached = reached;
    }

    @Override
    public void update(long balanceChange) {
        // Inclusive: with a 5000-cent limit, a win of exactly 5000 reaches it. Bets are negative,
        // so with a positive limit they never trigger it.
        if (balanceChange >= limitInCents) {
            reached = true;
        }
    }

    @Override
    public boolean isReached() {
        return reached;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public IUKLimit copy() {
        return new SingleWinLimit(limitInCents, reached);
    }

    @Override
    public String toString() {
        return I18N.get("GAMEUI_AUTOPLAY_SINGLE_WIN_REACHED");
    }
}
