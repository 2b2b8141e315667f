package com.bralevo.unified.commons.dialogs.autoplay;

/**
 * What the autoplay limits dialog needs from the game: the total bet of one spin in cents and
 * whether the game has a jackpot.
 */
public class AutoPlayDialogParams {

    private final long totalBetPerSpinInCents;
    private final boolean jackpotEnabled;

    public AutoPlayDialogParams(long totalBetPerSpinInCents, boolean jackpotEnabled) {
        this.totalBetPerSpinInCents = totalBetPerSpinInCents;
        this.jackpotEnabled = jackpotEnabled;
    }

    public long getTotalBetPerSpinInCents() {
        return totalBetPerSpinInCents;
    }

    public boolean isJackpotEnabled() {
        return jackpotEnabled;
    }
}
