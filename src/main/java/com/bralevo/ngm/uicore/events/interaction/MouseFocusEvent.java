/*
 * Records whether the window gained or lost the mouse at a point; its constructor fixes the
 * pointer to MOUSE.
 */
package com.bralevo.ngm.uicore.events.interaction;

/**
 * The window gained or lost the mouse.
 */
public class MouseFocusEvent extends InteractionEvent {

    private final boolean focused;

    public MouseFocusEvent(Object source, double time, float x, float y, boolean focused) {
        super(source, time, Pointer.MOUSE, x, y);
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }
}
