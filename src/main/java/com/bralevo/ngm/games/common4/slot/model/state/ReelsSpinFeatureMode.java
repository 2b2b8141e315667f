package com.bralevo.ngm.games.common4.slot.model.state;

import java.util.List;

/**
 * A feature of spins (free spins, re-spins): it sums what its spins win, keeps what the triggering
 * spin won and where the reels stopped then, so the reels can go back there at its end.
 */
public class ReelsSpinFeatureMode extends ReelsSpinMode implements IFeatureMode {

    protected long featureWin;
    protected long gameWin;
    protected long previousWin;
    protected List<Integer> triggerReels;

    @Override
    public long getFeatureWin() {
        return featureWin;
    }

    /** Adds a spin's win; the win before it stays as the previous win. */
    @Override
    public void addFeatureWin(long win) {
        previousWin = featureWin;
        featureWin += win;
    }

    @Override
    public long getGameWin() {
        return gameWin;
    }

    public void setGameWin(long gameWin) {
        this.gameWin = gameWin;
    }

    public long getPreviousWin() {
        return previousWin;
    }

    public List<Integer> getTriggerReels() {
        return triggerReels;
    }

    public void setTriggerReels(List<Integer> triggerReels) {
        this.triggerReels = triggerReels;
    }

    /** What the feature's wins are multiplied by. */
    public float getWinMultiplier() {
        return 1f;
    }

    /** More spins won while the feature plays. */
    public void addSpins(int spins) {
        spinsLeft += spins;
    }
}
