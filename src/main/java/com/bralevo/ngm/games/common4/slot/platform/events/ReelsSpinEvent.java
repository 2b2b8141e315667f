package com.bralevo.ngm.games.common4.slot.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform asks the reels to spin or to stop.
 */
public class ReelsSpinEvent extends Event {

    protected final boolean spin;

    public ReelsSpinEvent(boolean spin) {
        this.spin = spin;
    }

    public boolean isSpin() {
        return spin;
    }
}
