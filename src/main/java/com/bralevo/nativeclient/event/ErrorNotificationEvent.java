/*
 * Event that carries one game-server error notification and a fatal flag; dispatch passes both
 * unchanged to an ErrorNotificationHandler, the type associatedHandler reports.
 */
package com.bralevo.nativeclient.event;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;

/**
 * Fired with an error notification of the game server and whether it ends the game.
 */
public class ErrorNotificationEvent extends Event<ErrorNotificationHandler> {

    private final ErrorNotificationInfo errorNotificationInfo;
    private final boolean isFatal;

    public ErrorNotificationEvent(ErrorNotificationInfo errorNotificationInfo, boolean isFatal) {
        this.errorNotificationInfo = errorNotificationInfo;
        this.isFatal = isFatal;
    }

    @Override
    public void dispatch(ErrorNotificationHandler handler) {
        // Both values go to the handler as given at construction.
        handler.onError(errorNotificationInfo, isFatal);
    }

    @Override
    public Class<ErrorNotificationHandler> associatedHandler() {
        // Matches the type parameter, naming the one handler interface this event is dispatched
        // to.
        return ErrorNotificationHandler.class;
    }
}
