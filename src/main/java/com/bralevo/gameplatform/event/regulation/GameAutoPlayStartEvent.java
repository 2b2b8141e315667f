package com.bralevo.gameplatform.event.regulation;

import com.bralevo.ngm.messenger.api.IMessageCallback;

/**
 * Fired when the game asks to start autoplay under a regulation that confirms it first; the
 * callback takes the answer back to the game.
 */
public class GameAutoPlayStartEvent {

    private final long totalBetPerSpinCents;
    private final IMessageCallback callback;

    public GameAutoPlayStartEvent(long totalBetPerSpinCents, IMessageCallback callback) {
        this.totalBetPerSpinCents = totalBetPerSpinCents;
        this.callback = callback;
    }

    public long getTotalBetPerSpinCents() {
        return totalBetPerSpinCents;
    }

    public IMessageCallback getCallback() {
        return callback;
    }
}
