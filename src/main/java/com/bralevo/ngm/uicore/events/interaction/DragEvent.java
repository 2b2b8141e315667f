package com.bralevo.ngm.uicore.events.interaction;

/**
 * The pointer was dragged over a widget; dx and dy are the move since the previous drag event.
 */
public class DragEvent extends InteractionEvent {

    private final float dx, dy;

    public DragEvent(Object source, double time, Pointer pointer, float x, float y, float dx, float dy) {
        super(source, time, pointer, x, y);
        this.dx = dx;
        this.dy = dy;
    }

    public float dx() {
        return dx;
    }

    public float dy() {
        return dy;
    }
}
