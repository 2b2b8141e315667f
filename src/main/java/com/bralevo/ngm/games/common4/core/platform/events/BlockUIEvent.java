package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform blocks or unblocks the player's input to the game.
 */
public class BlockUIEvent extends Event {

    protected final boolean blocked;

    public BlockUIEvent(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
