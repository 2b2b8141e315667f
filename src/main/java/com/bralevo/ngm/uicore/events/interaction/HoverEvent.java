/*
 * Records whether the pointer entered or exited, with position, time and pointer kept by the
 * InteractionEvent base.
 */
package com.bralevo.ngm.uicore.events.interaction;

/**
 * The pointer entered or left a widget.
 */
public class HoverEvent extends InteractionEvent {

    public enum Type {
        ENTER, EXIT
    }

    private final Type type;

    public HoverEvent(Object source, Type type, double time, Pointer pointer, float x, float y) {
        super(source, time, pointer, x, y);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
