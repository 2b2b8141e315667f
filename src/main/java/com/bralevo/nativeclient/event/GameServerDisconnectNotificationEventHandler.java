package com.bralevo.nativeclient.event;

/**
 * Receives the game server's disconnect notification.
 */
public interface GameServerDisconnectNotificationEventHandler extends Handler {

    void onServerDisconectNotification();
}
