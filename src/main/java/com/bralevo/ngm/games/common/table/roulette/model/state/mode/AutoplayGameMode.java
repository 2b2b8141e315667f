/*
 * Holds autoplay settings: a spin counter that callers change through setSpinsLeft, and a fixed
 * flag for playing until a feature. RouletteGameState treats any instance as autoplay.
 */
package com.bralevo.ngm.games.common.table.roulette.model.state.mode;

public class AutoplayGameMode {

    protected int spinsLeft;
    protected boolean autoplayUntilFeature;

    public AutoplayGameMode(int spinsLeft, boolean autoplayUntilFeature) {
        this.spinsLeft = spinsLeft;
        this.autoplayUntilFeature = autoplayUntilFeature;
    }

    public int getSpinsLeft() {
        return spinsLeft;
    }

    public void setSpinsLeft(int spinsLeft) {
        this.spinsLeft = spinsLeft;
    }

    public boolean isAutoplayUntilFeature() {
        return autoplayUntilFeature;
    }
}
