package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * A bonus game played on its own scene; it is completed when the scene says so.
 */
public class BonusMode extends SlotMode implements IFeatureMode {

    protected long featureWin;
    protected long gameWin;
    protected boolean completed;

    @Override
    public long getFeatureWin() {
        return featureWin;
    }

    @Override
    public void addFeatureWin(long win) {
        featureWin += win;
    }

    @Override
    public long getGameWin() {
        return gameWin;
    }

    public void setGameWin(long gameWin) {
        this.gameWin = gameWin;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }
}
