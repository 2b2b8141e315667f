package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player starts autoplay for a number of spins.
 */
public class StartAutoplayEvent extends Event {

    protected final int autoSpins;

    public StartAutoplayEvent(int autoSpins) {
        this.autoSpins = autoSpins;
    }

    public int getAutoSpins() {
        return autoSpins;
    }
}
