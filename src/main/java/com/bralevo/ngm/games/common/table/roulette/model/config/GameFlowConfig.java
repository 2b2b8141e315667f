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

    public void setShowWinDuration(int showWinDuration) {
        this.showWinDuration = showWinDuration;
    }

    public boolean isRetainWinningBets() {
        return retainWinningBets;
    }

    public void setRetainWinningBets(boolean retainWinningBets) {
        this.retainWinningBets = retainWinningBets;
    }

    public int getGcVersion() {
        return gcVersion;
    }

    public void setGcVersion(int gcVersion) {
        this.gcVersion = gcVersion;
    }

    public int getButtonHoldDelay() {
        return buttonHoldDelay;
    }

    public void setButtonHoldDelay(int buttonHoldDelay) {
        this.buttonHoldDelay = buttonHoldDelay;
    }

    public int getButtonsAnimationDelay() {
        return buttonsAnimationDelay;
    }

    public void setButtonsAnimationDelay(int buttonsAnimationDelay) {
        this.buttonsAnimationDelay = buttonsAnimationDelay;
    }
}
