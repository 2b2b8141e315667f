/*
 * Drives the dragon jackpot ticker labels and bonus round from server state notifications and
 * local update events. The constructor creates a DragonJackpotNotifier and then calls
 * configureJackpot, which registers all handlers. A DragonJackpotNotification's state decides
 * whether the notifier's timer is stopped and the labels are blanked, or the timer is started and,
 * for a starting jackpot game, a JackpotEvent is fired. Values published by the notifier arrive as
 * DragonJackpotUpdateEvent and are written into the four colour labels. A GameResetEvent removes
 * this controller's handlers; the notifier listens for the same event and clears its own.
 */
package com.bralevo.ngm.games.dragonjackpot.core;

import com.bralevo.casino.common.types.game.response.DragonJackpotStateInfo;
import com.bralevo.casino.gateway.game.messages.DragonJackpotNotification;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.events.GameResetEvent;
import com.bralevo.ngm.games.common4.core.events.JackpotEvent;
import com.bralevo.ngm.games.common.core.ui.ScenesHelper;
import com.bralevo.ngm.games.common4.core.ui.controller.IJackpotController;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.dragonjackpot.core.events.DragonJackpotUpdateEvent;
import com.bralevo.ngm.games.dragonjackpot.core.stage.DragonJackpotLoadingScene;
import com.bralevo.ngm.games.dragonjackpot.core.stage.DragonJackpotScene;
import com.bralevo.ngm.games.dragonjackpot.core.stage.view.IDragonJackpotTickersView;
import com.bralevo.ngm.games.dragonjackpot.core.state.DragonJackpotGameState;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DragonJackpotController implements IJackpotController {

	/**
	 * Supplies the labels written by updateTickers; set only at construction, since init ignores
	 * its scene.
	 */
	private IDragonJackpotTickersView view;
	private DragonJackpotNotifier notifier;
	/**
	 * Registrations kept so that reset can remove the event-bus handlers added in
	 * configureJackpot.
	 */
	private List<HandlerRegistration> handlers;

	/**
	 * Handlers are registered here, so each new controller adds another set until reset runs.
	 */
	public DragonJackpotController(IDragonJackpotTickersView view) {
		this.view = view;
		this.notifier = new DragonJackpotNotifier();
		handlers = new ArrayList<>();
		configureJackpot();
	}

	/** The tickers' view is handed over at construction. */
	@Override
	public void init(Scene<?> mainScene) {
	}

	@Override
	public void startJackpotNotifier() {
		notifier.start();
	}

	@Override
	public void stopJackpotNotifier() {
		notifier.stop();
	}

	/**
	 * Stops all audio before the bonus-round scene is shown through its loading scene.
	 */
	@Override
	public void showJackpotBonusRound() {
		Audio.stopAll();
		ScenesHelper.showWithLoading(DragonJackpotScene.class, DragonJackpotLoadingScene.class);
	}

	/**
	 * Clearing the broken-game data in the shared state is the only work done when the bonus round
	 * is hidden.
	 */
	@Override
	public void hideJackpotBonusRound() {
		((DragonJackpotGameState) SlotGame.state()).setJackpotBrokenGameData(null);
	}

	protected void configureJackpot() {
		Network.registerEventHandler(new IEventHandler<DragonJackpotNotification>() {
			@Override

			public void onEvent(DragonJackpotNotification response) {
				DragonJackpotStateInfo data = response.getData();
				if (data != null) {
					// Server reports no jackpot server: the offline timer is cancelled if one is
					// running, and every label gets the not-active text.
					if (data.getState().equals(DragonJackpotStateInfo.DragonJackpotState.no_jackpot_server)) {
						if (notifier.getJackpotUpdateHandle() != null) {
							notifier.stop();
						}
						updateTickers(view, null);
					}

					if (data.getState().equals(DragonJackpotStateInfo.DragonJackpotState.no_jackpot_game)) {
						// Start only when no timer handle exists, so repeated notifications do not
						// restart the timer. In real mode start never sets a handle, so this check
						// passes each time.
						if (notifier.getJackpotUpdateHandle() == null) {
							notifier.start();
						}
					}

					if (data.getState().equals(DragonJackpotStateInfo.DragonJackpotState.start_jackpot_game)) {
						if (notifier.getJackpotUpdateHandle() == null) {
							notifier.start();
						}
						// Fired after the notifier is started, so ticker updates are already
						// flowing when listeners of JackpotEvent react.
						Events.fire(new JackpotEvent());
					}
				}
			}
		}, DragonJackpotNotification.class);

		// Carries the notifier's value map into the labels. It is the path for both offline timer
		// ticks and server jackpot updates.
		handlers.add(Events.addHandler(DragonJackpotUpdateEvent.class, new Handler<DragonJackpotUpdateEvent>() {
			@Override
			public void handle(DragonJackpotUpdateEvent event) {
				updateTickers(view, event.getJackpots());
			}
		}));

		handlers.add(Events.addHandler(GameResetEvent.class, new Handler<GameResetEvent>() {
			@Override
			public void handle(GameResetEvent event) {
				reset();
			}
		}));
	}

	/**
	 * The network handler is cleared by message class, so any other handler registered for
	 * DragonJackpotNotification is removed as well.
	 */
	public void reset() {
		Network.clearMessageHandlers(DragonJackpotNotification.class);
		for (HandlerRegistration registration : handlers) {
			registration.removeHandler();
		}
		handlers.clear();
	}

	/**
	 * A null map means no jackpot is active. Every label from dragonTickersLabels then shows the
	 * same not-active text, and no amounts are formatted.
	 */
	private void updateTickers(IDragonJackpotTickersView view, Map<DragonJackpotType, Long> winningValues) {
		if (winningValues == null) {
			for (Label label : view.dragonTickersLabels()) {
				label.setText("drgj.not_active");
			}
		} else {
			// Each type's value is looked up by key and formatted through
			// GameContext.formatAmount.
			view.redTickerLabel().setText(GameContext.formatAmount(winningValues.get(DragonJackpotType.RED)));
			view.goldTickerLabel().setText(GameContext.formatAmount(winningValues.get(DragonJackpotType.GOLD)));
			view.blueTickerLabel().setText(GameContext.formatAmount(winningValues.get(DragonJackpotType.BLUE)));
			view.greenTickerLabel().setText(GameContext.formatAmount(winningValues.get(DragonJackpotType.GREEN)));
		}
	}
}
