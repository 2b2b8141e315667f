package com.bralevo.ngm.games.common4.slot.model.common;

/**
 * A paytable entry: count symbols of a payout id pay the multiplier times the bet.
 */
public class Payout {

    protected final int symbolId;
    protected final int count;
    protected final int multiplier;

    public Payout(int symbolId, int count, int multiplier) {
        this.symbolId = symbolId;
        this.count = count;
        this.multiplier = multiplier;
    }

    public int getSymbolId() {
        return symbolId;
    }

    public int getCount() {
        return count;
    }

    public int getMultiplier() {
        return multiplier;
    }
}
