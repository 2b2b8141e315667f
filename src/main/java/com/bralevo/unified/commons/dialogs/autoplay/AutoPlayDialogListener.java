package com.bralevo.unified.commons.dialogs.autoplay;

/**
 * Told the limits the player confirmed for autoplay, or that the dialog was left.
 */
public interface AutoPlayDialogListener {

    void onConfirm(long lossLimitInCents, long singleWinLimitInCents, boolean singleWinOn, boolean jackPotWinOn, long totalBet);

    void onExit();
}
