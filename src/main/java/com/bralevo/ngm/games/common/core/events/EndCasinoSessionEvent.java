package com.bralevo.ngm.games.common.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The casino session ended; the reason is shown to the player.
 */
public class EndCasinoSessionEvent extends Event {

    protected final String reason;

    public EndCasinoSessionEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
