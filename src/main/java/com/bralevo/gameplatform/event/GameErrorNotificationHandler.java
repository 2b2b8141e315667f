package com.bralevo.gameplatform.event;

import com.bralevo.nativeclient.event.Handler;

/**
 * Receives the errors the game reports.
 */
public interface GameErrorNotificationHandler extends Handler {

    void onError(boolean isFatal);
}
