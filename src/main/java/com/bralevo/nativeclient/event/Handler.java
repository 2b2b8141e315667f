package com.bralevo.nativeclient.event;

/**
 * Marker for the handler interfaces registered on {@link NCEventBus}; each event names the
 * handler interface it is dispatched to.
 */
public interface Handler {
}
