package com.bralevo.nativeclient.event;

/**
 * An event fired on {@link NCEventBus}. It is delivered to every handler registered under the
 * interface returned by {@link #associatedHandler()}.
 *
 * @param <H> the handler interface this event is dispatched to
 */
public abstract class Event<H extends Handler> {

    /**
     * Calls the handler method that matches this event.
     */
    public abstract void dispatch(H handler);

    public abstract Class<H> associatedHandler();
}
