package com.bralevo.nativeclient.event;

/**
 * Receives the timeouts of requests to the game server.
 */
public interface ServerTimeoutEventHandler extends Handler {

    void onServerTimeout();
}
