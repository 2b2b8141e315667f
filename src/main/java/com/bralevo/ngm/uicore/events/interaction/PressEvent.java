package com.bralevo.ngm.uicore.events.interaction;

/**
 * The pointer went down on a widget.
 */
public class PressEvent extends InteractionEvent {

    public PressEvent(Object source, double time, Pointer pointer, float x, float y) {
        super(source, time, pointer, x, y);
    }
}
