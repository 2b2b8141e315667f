package com.bralevo.gameplatform.event;

import com.bralevo.nativeclient.event.Event;

/**
 * Fired on the native client bus when the game reports an error.
 */
public class GameErrorNotificationEvent extends Event<GameErrorNotificationHandler> {

    private final boolean isFatal;

    public GameErrorNotificationEvent(boolean isFatal) {
        this.isFatal = isFatal;
    }

    @Override
    public void dispatch(GameErrorNotificationHandler handler) {
        handler.onError(isFatal);
    }

    @Override
    public Class<GameErrorNotificationHandler> associatedHandler() {
        return GameErrorNotificationHandler.class;
    }
}
