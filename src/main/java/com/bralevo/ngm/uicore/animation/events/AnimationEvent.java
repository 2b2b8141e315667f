package com.bralevo.ngm.uicore.animation.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * An animation started, stopped (ran to its end) or was canceled.
 */
public class AnimationEvent extends Event {

    public enum Type {
        START, STOP, CANCEL;

        private final AnimationEvent instance = new AnimationEvent(this);

        /**
         * The shared event of this type; it carries no source.
         */
        public AnimationEvent getInstance() {
            return instance;
        }
    }

    private final Type type;

    public AnimationEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AnimationEvent{" + type + "}";
    }
}
