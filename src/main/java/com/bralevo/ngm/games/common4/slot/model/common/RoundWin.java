package com.bralevo.ngm.games.common4.slot.model.common;

import java.util.List;

/**
 * One win of a spin: the payline it is on (1 based; 0 or less for wins not on a line), the
 * positions of the winning symbols, the paytable entry and the amount in cents.
 */
public class RoundWin {

    protected final int lineNumber;
    protected final List<Slot> winningSlots;
    protected final Payout payout;
    protected final long win;

    public RoundWin(int lineNumber, List<Slot> winningSlots, Payout payout, long win) {
        this.lineNumber = lineNumber;
        this.winningSlots = winningSlots;
        this.payout = payout;
        this.win = win;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public List<Slot> getWinningSlots() {
        return winningSlots;
    }

    public Payout getPayout() {
        return payout;
    }

    public long getWin() {
        return win;
    }

    @Override
    public String toString() {
        return "RoundWin{line=" + lineNumber + ", slots=" + winningSlots + ", win=" + win + '}';
    }
}
