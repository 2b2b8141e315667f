package com.bralevo.nativeclient.games.event.handler;

/**
 * Handle of a callback added through {@link HandlerDelegate}.
 */
public interface HandlerRegistration {

    void removeHandler();
}
