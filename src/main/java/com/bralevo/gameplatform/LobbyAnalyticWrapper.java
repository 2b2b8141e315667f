/*
 * Adapts a Lobby to GameTracker by passing each event to the tracker that lobby.getAnalytics
 * returns at the moment it is sent.
 */
package com.bralevo.gameplatform;

import com.bralevo.nativeclient.analytics.GameTracker;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;

public class LobbyAnalyticWrapper implements GameTracker {

    private final Lobby lobby;

    public LobbyAnalyticWrapper(Lobby lobby) {
        this.lobby = lobby;
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {
        lobby.getAnalytics().sendEvent(event);
    }
}
