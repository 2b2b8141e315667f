package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.core.model.Settings;

/**
 * Slot settings: besides turbo, the hand the player plays with (left hand mirrors the controls).
 */
public class SlotSettings extends Settings {

    protected boolean leftHand;

    public boolean isLeftHand() {
        return leftHand;
    }

    public void setLeftHand(boolean leftHand) {
        this.leftHand = leftHand;
    }
}
