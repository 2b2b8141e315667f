package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;

/**
 * A mode of a number of spins: each round played takes one spin off; a negative number of spins
 * never runs out. The mode is completed when no spin is left or it was cancelled.
 */
public class ReelsSpinMode extends SlotMode {

    protected int spinsLeft;
    protected boolean cancelled;
    protected boolean skipRestart;

    @Override
    public ReelsSpinFeature getFeature() {
        return (ReelsSpinFeature) feature;
    }

    /** Starts with the feature's spins when no number was set. */
    @Override
    public void start() {
        super.start();
        if (spinsLeft == 0 && feature != null) {
            spinsLeft = getFeature().getSpins();
        }
    }

    @Override
    public void update() {
        if (spinsLeft > 0) {
            spinsLeft--;
        }
    }

    public int getSpinsLeft() {
        return spinsLeft;
    }

    public void setSpinsLeft(int spinsLeft) {
        this.spinsLeft = spinsLeft;
    }

    public boolean isEndless() {
        return spinsLeft < 0;
    }

    public void cancel() {
        cancelled = true;
    }

    /** After a cancel, the mode is not started again by itself. */
    public void setSkipRestart(boolean skipRestart) {
        this.skipRestart = skipRestart;
    }

    @Override
    public boolean isCompleted() {
        return cancelled || spinsLeft == 0 && active;
    }
}
