package com.bralevo.ngm.games.common.table.roulette.ui.utils;

/**
 * Keeps which hand the player plays with; the left hand mode mirrors the controls.
 */
public class HandManager {

    protected boolean leftHand;

    public boolean isLeftHand() {
        return leftHand;
    }

    public void setLeftHand(boolean leftHand) {
        this.leftHand = leftHand;
    }

    public void reset() {
        leftHand = false;
    }
}
