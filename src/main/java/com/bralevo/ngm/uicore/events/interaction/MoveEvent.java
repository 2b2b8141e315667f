/*
 * Marks a pointer move; all its data lives in the InteractionEvent base.
 */
package com.bralevo.ngm.uicore.events.interaction;

/**
 * The pointer moved while pressed.
 */
public class MoveEvent extends InteractionEvent {

    public MoveEvent(Object source, double time, Pointer pointer, float x, float y) {
        super(source, time, pointer, x, y);
    }
}
