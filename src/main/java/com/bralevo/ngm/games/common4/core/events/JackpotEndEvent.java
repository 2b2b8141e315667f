package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The jackpot presentation ended; the player won the amount, in cents.
 */
public class JackpotEndEvent extends Event {

    protected final long winAmount;

    public JackpotEndEvent(long winAmount) {
        this.winAmount = winAmount;
    }

    public long getWinAmount() {
        return winAmount;
    }
}
