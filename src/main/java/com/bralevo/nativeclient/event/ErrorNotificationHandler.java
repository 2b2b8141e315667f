package com.bralevo.nativeclient.event;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;

/**
 * Receives the error notifications of the game server.
 */
public interface ErrorNotificationHandler extends Handler {

    void onError(ErrorNotificationInfo errorNotificationInfo, boolean isFatal);
}
