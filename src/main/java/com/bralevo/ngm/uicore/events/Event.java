package com.bralevo.ngm.uicore.events;

/**
 * Base of every engine event: carries its source and a consumed flag that stops further delivery.
 */
public class Event {

    private Object source;
    private boolean consumed;

    public Event() {
    }

    public Event(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void consume() {
        consumed = true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{source=" + source + (consumed ? ", consumed" : "") + "}";
    }
}
