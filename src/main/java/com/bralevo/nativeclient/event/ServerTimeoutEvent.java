package com.bralevo.nativeclient.event;

/**
 * Fired when the game server did not answer in time.
 */
public class ServerTimeoutEvent extends Event<ServerTimeoutEventHandler> {

    @Override
    public void dispatch(ServerTimeoutEventHandler handler) {
        handler.onServerTimeout();
    }

    @Override
    public Class<ServerTimeoutEventHandler> associatedHandler() {
        return ServerTimeoutEventHandler.class;
    }
}
