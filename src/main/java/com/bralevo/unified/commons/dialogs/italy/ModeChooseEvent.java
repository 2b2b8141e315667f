package com.bralevo.unified.commons.dialogs.italy;

/**
 * The game mode picked in the mode dialog, or a cancel.
 */
public class ModeChooseEvent {

    private final int chosenMode;
    private final boolean cancelled;

    public ModeChooseEvent(int chosenMode, boolean cancelled) {
        this.chosenMode = chosenMode;
        this.cancelled = cancelled;
    }

    public int getChosenMode() {
        return chosenMode;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
