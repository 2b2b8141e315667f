/*
 * Carries a single flag, set once in the constructor and read back with isBlock.
 */
package com.bralevo.ngm.games.common.table.roulette.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Golden chips are blocked or free again.
 */
public class GoldenChipsBlockEvent extends Event {

    protected final boolean block;

    public GoldenChipsBlockEvent(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }
}
