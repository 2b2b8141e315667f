/*
 * Holds the game flow settings, which can only be read here. It starts with these defaults:
 * winning bets are not retained, gcVersion is 1, both button delays are 0 and a win is shown for
 * 3000 ms.
 */
package com.bralevo.ngm.games.common.table.roulette.model.config;

public class GameFlowConfig {

    protected boolean retainWinningBets;
    protected int gcVersion = 1;
    protected int buttonHoldDelay;
    protected int buttonsAnimationDelay;
    /** How long the win of a round is shown, in ms. */
    protected int showWinDuration = 3000;

    public int getShowWinDuration() {
        return showWinDuration;
    }

    public boolean isRetainWinningBets() {
        return retainWinningBets;
    }

    public int getGcVersion() {
        return gcVersion;
    }

    public int getButtonHoldDelay() {
        return buttonHoldDelay;
    }

    public int getButtonsAnimationDelay() {
        return buttonsAnimationDelay;
    }
}
