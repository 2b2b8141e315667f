/*
 * Declares how the platform subscribes to game events through core-neutral adapter types. Each add
 * method takes a HandlerCallback typed to one adapter class. switchToCore selects the core version
 * whose own events are converted into those adapters. Only the scene-visible subscription hands
 * back a handle, so it is the one callback this interface lets a caller remove again.
 */
package com.bralevo.nativeclient.games.event.handler;

import com.bralevo.nativeclient.context.helper.CoreVersion;
import com.bralevo.nativeclient.games.event.adapter.BetLimitExceededEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.BetLimitTooLowEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.BetMaxEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.BonusEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.FreeSpinsEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.GameSceneVisibleEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.LoadingResourceEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.MoreFreeSpinsEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.ReSpinEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.ResizeScreenEventAdapter;

/**
 * Lets the platform listen to game events without depending on the event types of the game core
 * in use: each core version converts its own events to the adapters.
 */
public interface HandlerDelegate {

    void addResizeCallback(HandlerCallback<ResizeScreenEventAdapter> callback);

    /**
     * The only adapter here that carries data; the callback reads the loading progress from
     * getPercent().
     */
    void addLoadingResourceCallback(HandlerCallback<LoadingResourceEventAdapter> callback);

    void addReSpinCallback(HandlerCallback<ReSpinEventAdapter> callback);

    void addMoreFreeSpinsCallback(HandlerCallback<MoreFreeSpinsEventAdapter> callback);

    void addFreeSpinsCallback(HandlerCallback<FreeSpinsEventAdapter> callback);

    void addBonusCallback(HandlerCallback<BonusEventAdapter> callback);

    void addBetLimitTooLowCallback(HandlerCallback<BetLimitTooLowEventAdapter> callback);

    void addBetLimitExceededCallback(HandlerCallback<BetLimitExceededEventAdapter> callback);

    void addBetMaxCallback(HandlerCallback<BetMaxEventAdapter> callback);

    /**
     * Returns this package's HandlerRegistration, not the same-named interface in the
     * nativeclient.event package, although both declare only removeHandler().
     */
    HandlerRegistration addGameSceneVisibleEventCallback(HandlerCallback<GameSceneVisibleEventAdapter> callback);

    /**
     * Selects which CoreVersion's game events are converted to the adapters passed to the
     * registered callbacks.
     */
    void switchToCore(CoreVersion version);

    /**
     * Receives the adapted event.
     */
    interface HandlerCallback<T> {
        void handleEvent(T event);
    }
}
