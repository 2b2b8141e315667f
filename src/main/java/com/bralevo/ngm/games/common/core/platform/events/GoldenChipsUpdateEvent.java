package com.bralevo.ngm.games.common.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;
import java.util.Map;

public class GoldenChipsUpdateEvent extends Event {

    /** Golden chip value in cents to the number of chips of that value. */
    protected final Map<Integer, Integer> goldenChips;

    public GoldenChipsUpdateEvent(Map<Integer, Integer> goldenChips) {
        this.goldenChips = goldenChips;
    }

    public Map<Integer, Integer> getGoldenChips() {
        return goldenChips;
    }
}
