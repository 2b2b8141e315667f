package com.bralevo.ngm.uicore.events.stage;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Sent around each stage paint: once before (start) and once after the frame is drawn.
 */
public class StagePaintEvent extends Event {

    private final boolean start;

    public StagePaintEvent(Object source, boolean start) {
        super(source);
        this.start = start;
    }
}
