/*
 * Describes one keyboard event: whether a key went down, came up or typed a character, when, and
 * which PlayN key.
 */
package com.bralevo.ngm.uicore.events.keyboard;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A key went down or up, or a character was typed.
 */
public class KeyEvent extends Event {

    public enum Type {
        DOWN, UP, TYPED
    }

    private final Type type;
    private final double time;
    private final playn.core.Key key;
    private final char typed;

    /**
     * Stores every argument unchecked; key and typed are kept as given whatever the type.
     */
    public KeyEvent(Object source, Type type, double time, playn.core.Key key, char typed) {
        super(source);
        this.type = type;
        this.time = time;
        this.key = key;
        this.typed = typed;
    }

    public Type getType() {
        return type;
    }

    public double time() {
        return time;
    }

    public playn.core.Key key() {
        return key;
    }
}
