/*
 * Event that, when dispatched, calls onServerDisconectNotification on the given handler.
 * associatedHandler names the handler type it targets.
 */
package com.bralevo.nativeclient.event;

public class GameServerDisconnectNotificationEvent extends Event<GameServerDisconnectNotificationEventHandler> {

	@Override
	public void dispatch(GameServerDisconnectNotificationEventHandler handler) {
		handler.onServerDisconectNotification();
	}

	@Override
	public Class<GameServerDisconnectNotificationEventHandler> associatedHandler() {
		return GameServerDisconnectNotificationEventHandler.class;
	}

}
