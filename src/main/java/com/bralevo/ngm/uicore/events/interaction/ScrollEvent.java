package com.bralevo.ngm.uicore.events.interaction;

/**
 * A mouse wheel or scroll gesture at a point; dx and dy are the scroll amounts.
 */
public class ScrollEvent extends InteractionEvent {

    private final float dx, dy;

    public ScrollEvent(Object source, double time, float x, float y, float dx, float dy) {
        super(source, time, Pointer.MOUSE, x, y);
        this.dx = dx;
        this.dy = dy;
    }

    public float dx() {
        return dx;
    }

    public float dy() {
        return dy;
    }

    /**
     * Scroll amount along the main (vertical) axis; positive scrolls forward.
     */
    public float getVelocity() {
        return dy;
    }
}
