package com.bralevo.gameplatform.event.regulation;

/**
 * Fired when the game becomes busy (a round is running) or idle again.
 */
public class UKGameBusyEvent {

    private final boolean busy;

    public UKGameBusyEvent(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }
}
