/*
 * Subscribes client callbacks to events on the core's global event bus and converts each event
 * into an adapter object that the callback receives. Most slot events are mapped by
 * addSimpleConvertCallback, which builds an empty adapter by reflection and ignores the event's
 * content. Progress and scene events are converted by hand, to carry the percent or to filter on
 * the show state. For bet-limit, bet-max and more-free-spins, the callback is attached to both the
 * common and common4 event classes. Only the scene-visibility subscription returns a removal
 * handle; the others discard the bus registration.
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
import com.bralevo.ngm.games.common.slot.events.BetLimitExceededEvent;
import com.bralevo.ngm.games.common.slot.events.BetLimitTooLowEvent;
import com.bralevo.ngm.games.common.slot.events.BetMaxEvent;
import com.bralevo.ngm.games.common.slot.events.BonusEvent;
import com.bralevo.ngm.games.common.slot.events.FreeSpinsEvent;
import com.bralevo.ngm.games.common.slot.events.MoreFreeSpinsEvent;
import com.bralevo.ngm.games.common.slot.events.ReSpinEvent;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.events.common.ProgressEvent;
import com.bralevo.ngm.uicore.events.stage.SceneEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.concurrent.Handler;

@Deprecated
public class HandlerDelegateCore20 implements HandlerDelegate {

    /**
     * Empty body: resize callbacks are accepted but never invoked by this delegate.
     */
    @Override
    public void addResizeCallback(final HandlerCallback<ResizeScreenEventAdapter> callback) {
    }

    @Override
    public void addLoadingResourceCallback(final HandlerCallback<LoadingResourceEventAdapter> callback) {
        Events.getEventBus().addHandler(ProgressEvent.class, new Handler<ProgressEvent>() {
            @Override
            public void handle(ProgressEvent event) {
                // The int cast drops any fractional part of the percent, so 99.7 arrives as 99.
                callback.handleEvent(new LoadingResourceEventAdapter((int)event.getPercent()));
            }
        });
    }

    @Override
    public void addReSpinCallback(HandlerCallback<ReSpinEventAdapter> callback) {
        // Re-spin, free-spins and bonus subscribe only the common event class, unlike the bet and
        // more-free-spins methods.
        addSimpleConvertCallback(ReSpinEvent.class, ReSpinEventAdapter.class, callback);
    }

    @Override
    public void addMoreFreeSpinsCallback(HandlerCallback<MoreFreeSpinsEventAdapter> callback) {
        addSimpleConvertCallback(MoreFreeSpinsEvent.class, MoreFreeSpinsEventAdapter.class, callback);
        // The same callback is registered on the common4 event as well, so it fires for whichever
        // core raises the event.
        addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.MoreFreeSpinsEvent.class, MoreFreeSpinsEventAdapter.class, callback);
    }

    @Override
    public void addFreeSpinsCallback(HandlerCallback<FreeSpinsEventAdapter> callback) {
        addSimpleConvertCallback(FreeSpinsEvent.class, FreeSpinsEventAdapter.class, callback);
    }

    @Override
    public void addBonusCallback(HandlerCallback<BonusEventAdapter> callback) {
        addSimpleConvertCallback(BonusEvent.class, BonusEventAdapter.class, callback);
    }

    @Override
    public void addBetLimitTooLowCallback(HandlerCallback<BetLimitTooLowEventAdapter> callback) {
        addSimpleConvertCallback(BetLimitTooLowEvent.class, BetLimitTooLowEventAdapter.class, callback);
        addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.BetLimitTooLowEvent.class, BetLimitTooLowEventAdapter.class, callback);
    }

    @Override
    public void addBetLimitExceededCallback(HandlerCallback<BetLimitExceededEventAdapter> callback) {
        addSimpleConvertCallback(BetLimitExceededEvent.class, BetLimitExceededEventAdapter.class, callback);
        addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.BetLimitExceededEvent.class, BetLimitExceededEventAdapter.class, callback);
    }

    @Override
    public void addBetMaxCallback(HandlerCallback<BetMaxEventAdapter> callback) {
        addSimpleConvertCallback(BetMaxEvent.class, BetMaxEventAdapter.class, callback);
        addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.BetMaxEvent.class, BetMaxEventAdapter.class, callback);
    }

    @Override
    public HandlerRegistration addGameSceneVisibleEventCallback(final HandlerCallback<GameSceneVisibleEventAdapter> callback) {
        // This bus-level registration is of a different HandlerRegistration type than the one
        // returned. It is captured so the wrapper can forward removal to it.
        final com.bralevo.utils.concurrent.HandlerRegistration handlerRegistration =
            Events.getEventBus().addHandler(SceneEvent.class, new Handler<SceneEvent>() {
                @Override
                public void handle(SceneEvent event) {
                    // Other scene states are ignored. Only SHOW produces a
                    // GameSceneVisibleEventAdapter, which is built with no arguments and so
                    // carries no scene data.
                    if (event.getState() == SceneEvent.State.SHOW) {
                        callback.handleEvent(new GameSceneVisibleEventAdapter());
                    }
                }
            });

        // Adapts the bus registration to this package's HandlerRegistration, so callers can
        // unsubscribe without depending on the bus types.
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                handlerRegistration.removeHandler();
            }
        };
    }

    @Override
    public void switchToCore(CoreVersion version) {
    }

    /**
     * Each adapter class needs an accessible no-argument constructor, because Class.newInstance
     * creates one for every event. The event object itself is never passed on.
     */
    private <E extends Event, A> void addSimpleConvertCallback(Class<E> eventClazz, final Class<A> adapterClass, final HandlerCallback<A> callback) {
        Events.getEventBus().addHandler(eventClazz, new Handler<E>() {
                @Override
                public void handle(E o) {
                    // Any failure, including a missing constructor or an exception thrown by the
                    // callback, is printed and swallowed rather than reaching the event bus.
                    try {
                        A e = adapterClass.newInstance();
                        callback.handleEvent(e);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
        });

    }
}
