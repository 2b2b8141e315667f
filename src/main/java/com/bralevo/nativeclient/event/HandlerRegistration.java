package com.bralevo.nativeclient.event;

/**
 * Returned by {@link NCEventBus#addHandler}; removes the registered handler again.
 */
public interface HandlerRegistration {

    void removeHandler();
}
