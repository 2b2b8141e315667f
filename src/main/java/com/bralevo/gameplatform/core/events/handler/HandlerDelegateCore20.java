/*
 * Connects the UI event bus returned by Events.getEventBus() to HandlerCallback listeners,
 * wrapping each bus event in an adapter object before passing it on. Most callbacks go through
 * addSimpleConvertCallback, which builds an empty adapter by reflection and ignores the event's
 * contents. Several callbacks are registered for both the common and the common4 event class, so
 * the same callback answers either one. Only the scene-visibility registration hands back a handle
 * for removal; the other registrations stay on the bus.
 */
package com.bralevo.gameplatform.core.events.handler;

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
import com.bralevo.nativeclient.games.event.handler.HandlerDelegate;
import com.bralevo.nativeclient.games.event.handler.HandlerRegistration;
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

/**
 * Implementation for Core2.0 libraries
 */

public class HandlerDelegateCore20 implements HandlerDelegate {

	/**
	 * The callback is accepted but never registered, so resize events never reach it under this
	 * core.
	 */
	@Override
	public void addResizeCallback(final HandlerCallback<ResizeScreenEventAdapter> callback) {
		//Nothing to do
	}

	@Override
	public void addLoadingResourceCallback(final HandlerCallback<LoadingResourceEventAdapter> callback) {
		// The registration returned by addHandler is dropped, so this handler cannot be removed
		// later.
		Events.getEventBus().addHandler(ProgressEvent.class, new Handler<ProgressEvent>() {
			@Override
			public void handle(ProgressEvent event) {
				// The callback gets the progress as a plain int; if the percent has a fraction,
				// the cast drops it, so 42.9 arrives as 42.
				callback.handleEvent(new LoadingResourceEventAdapter((int) event.getPercent()));
			}
		});
	}

	@Override
	public void addReSpinCallback(HandlerCallback<ReSpinEventAdapter> callback) {
		addSimpleConvertCallback(ReSpinEvent.class, ReSpinEventAdapter.class, callback);
	}

	@Override
	public void addMoreFreeSpinsCallback(HandlerCallback<MoreFreeSpinsEventAdapter> callback) {
		// Two separate handlers share one callback, so it runs once for each of the two event
		// classes that is fired.
		addSimpleConvertCallback(MoreFreeSpinsEvent.class, MoreFreeSpinsEventAdapter.class, callback);
		addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.MoreFreeSpinsEvent.class,
				MoreFreeSpinsEventAdapter.class, callback);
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
		// As with free spins, both the common and common4 versions of the event reach the same
		// callback.
		addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.BetLimitTooLowEvent.class,
				BetLimitTooLowEventAdapter.class, callback);
	}

	@Override
	public void addBetLimitExceededCallback(HandlerCallback<BetLimitExceededEventAdapter> callback) {
		addSimpleConvertCallback(BetLimitExceededEvent.class, BetLimitExceededEventAdapter.class, callback);
		addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.BetLimitExceededEvent.class,
				BetLimitExceededEventAdapter.class, callback);
	}

	@Override
	public void addBetMaxCallback(HandlerCallback<BetMaxEventAdapter> callback) {
		addSimpleConvertCallback(BetMaxEvent.class, BetMaxEventAdapter.class, callback);
		addSimpleConvertCallback(com.bralevo.ngm.games.common4.slot.events.BetMaxEvent.class,
				BetMaxEventAdapter.class, callback);
	}

	@Override
	public HandlerRegistration addGameSceneVisibleEventCallback(final HandlerCallback<GameSceneVisibleEventAdapter> callback) {
		final com.bralevo.utils.concurrent.HandlerRegistration handlerRegistration = Events.getEventBus().addHandler(SceneEvent.class, new Handler<SceneEvent>() {
			@Override
			public void handle(SceneEvent event) {
				// Other scene states are ignored, so the callback runs only when a scene is being
				// shown.
				if (event.getState() == SceneEvent.State.SHOW) {
					callback.handleEvent(new GameSceneVisibleEventAdapter());
				}
			}
		});
		
		// Wraps the bus registration in the nativeclient interface, so callers can remove the
		// handler without using the utils type.
		return new HandlerRegistration() {
			@Override
			public void removeHandler() {
				handlerRegistration.removeHandler();
			}
		};
	}

	/**
	 * Switching cores needs no work here, because the handlers stay on the shared event bus.
	 */
	@Override
	public void switchToCore(CoreVersion version) {
		//Nothing to do
	}

	/**
	 * Every event of eventClazz becomes a new adapter made with adapterClass.newInstance(), so the
	 * adapter needs an accessible no-argument constructor and gets no data from the event.
	 */
	private <E extends Event, A> void addSimpleConvertCallback(Class<E> eventClazz, final Class<A> adapterClass, final HandlerCallback<A> callback) {
		Events.getEventBus().addHandler(eventClazz, new Handler<E>() {
			@Override
			public void handle(E e) {
				// Reflection failures and errors thrown by the callback are printed and swallowed,
				// so they never propagate back into the event bus dispatch.
				try {
					A adapter = adapterClass.newInstance();
					callback.handleEvent(adapter);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}
}
