package com.bralevo.unified.commons.dialogs.italy;

/**
 * Amounts the player chose to bring into an Italian game: real money and bonus in cents, free
 * spins as a count. A negative real amount means the dialog was cancelled.
 */
public class BringMoneyEvent {

    public final long realCents;
    public final long bonusCents;
    public final int fsbCount;

    public BringMoneyEvent(long realCents, long bonusCents, int fsbCount) {
        this.realCents = realCents;
        this.bonusCents = bonusCents;
        this.fsbCount = fsbCount;
    }
}
