package com.bralevo.ngm.games.common4.core.model;

/**
 * Rules the player's jurisdiction sets for play, as the platform sends them: whether a spin may be
 * stopped early, whether a stop is then delayed instead, and whether autoplay needs a confirmation.
 */
public class Regulations {

    protected boolean spinStopDisabled;
    protected boolean delayedStopAllowed;
    protected boolean showConfirmAutoplayDialog;

    public boolean isSpinStopDisabled() {
        return spinStopDisabled;
    }

    public void setSpinStopDisabled(boolean spinStopDisabled) {
        this.spinStopDisabled = spinStopDisabled;
    }

    public boolean isDelayedStopAllowed() {
        return delayedStopAllowed;
    }

    public void setDelayedStopAllowed(boolean delayedStopAllowed) {
        this.delayedStopAllowed = delayedStopAllowed;
    }

    public boolean isShowConfirmAutoplayDialog() {
        return showConfirmAutoplayDialog;
    }

    public void setShowConfirmAutoplayDialog(boolean showConfirmAutoplayDialog) {
        this.showConfirmAutoplayDialog = showConfirmAutoplayDialog;
    }
}
