/*
 * Holds the current value of each dragon jackpot type and publishes it to the game state and the
 * event bus. In real mode the values start at zero and are replaced from
 * JackpotUpdatesNotification entries for game code "drgj". In offline mode they start from config,
 * and a repeating timer created by start adds each type's configured delta per tick. Every change
 * goes through update, which stores the map in DragonJackpotGameState and fires the
 * DragonJackpotUpdateEvent that the controller turns into label text. A GameResetEvent runs reset,
 * which removes the network and event handlers and cancels the timer.
 */
package com.bralevo.ngm.games.dragonjackpot.core;

import com.bralevo.casino.common.types.game.response.JackpotUpdateInfo;
import com.bralevo.casino.common.types.game.response.JackpotUpdates;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesNotification;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.events.GameResetEvent;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.dragonjackpot.core.events.DragonJackpotUpdateEvent;
import com.bralevo.ngm.games.dragonjackpot.core.state.DragonJackpotGameState;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.timer.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides notifications regarding jackpot (updates, wins)
 */
public class DragonJackpotNotifier {

	/**
	 * Non-null only while the offline timer runs; the controller reads it to decide whether to
	 * start or stop.
	 */
	private Timer.Handle jackpotUpdateHandle;
	/**
	 * Only server update entries under this key are applied.
	 */
	private final String JACKPOT_GAME_CODE = "drgj";
	/**
	 * The same map instance is passed to the game state and to every update event.
	 */
	private Map<DragonJackpotType, Long> jackpots = new HashMap<>();
	/**
	 * Per-tick increment for each type; all are zero in real mode.
	 */
	private Map<DragonJackpotType, Long> delta = new HashMap<>();

	private List<HandlerRegistration> handlers;

	public DragonJackpotNotifier() {
		handlers = new ArrayList<>();
		init();
		registerResponseHandlers();

		handlers.add(Events.addHandler(GameResetEvent.class, new Handler<GameResetEvent>() {
			@Override
			public void handle(GameResetEvent event) {
				reset();
			}
		}));

	}

	protected void init() {
		// Worked example in offline mode with no config overrides: GOLD starts at 100000000 and
		// grows by 70 per tick, so after three ticks it is 100000210.
		boolean isRealMode = !GameContext.user().isOfflineMode();

		jackpots.put(DragonJackpotType.GOLD, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_gold", 100000000L));
		jackpots.put(DragonJackpotType.RED, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_red", 50000000L));
		jackpots.put(DragonJackpotType.BLUE, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_blue", 5000000L));
		jackpots.put(DragonJackpotType.GREEN, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_green", 500000L));

		delta.put(DragonJackpotType.GOLD, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_gold_delta", 70L));
		delta.put(DragonJackpotType.RED, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_red_delta", 50L));
		delta.put(DragonJackpotType.BLUE, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_blue_delta", 33L));
		delta.put(DragonJackpotType.GREEN, isRealMode ? 0L : Project.config().getLong("dragon_jackpot_green_delta", 17L));
	}

	/**
	 * stop comes first, so calling start twice leaves a single timer. Outside offline mode nothing
	 * is scheduled and the handle stays null.
	 */
	public void start() {
		stop();

		if (GameContext.user().isOfflineMode()) {
			jackpotUpdateHandle = Project.runEvery(Project.config().getInt("update_interval", 1000), new Runnable() {
				@Override
				public void run() {

					for (DragonJackpotType type : DragonJackpotType.values()) {
						// Each value is read back from the maps, so every enum constant must have
						// an entry from init, or unboxing the missing value throws.
						jackpots.put(type, jackpots.get(type) + delta.get(type));
					}

					update();

				}
			});
			// Publishes the starting values at once rather than waiting for the first tick.
			update();
		}
	}

	public void stop() {
		if (jackpotUpdateHandle != null) {
			jackpotUpdateHandle.cancel();
			jackpotUpdateHandle = null;
		}
	}

	/**
	 * Overwrites the value for the type that DragonJackpotType.get returns for winningLevel.
	 */
	public void setWin(Integer winningLevel, long win) {
		jackpots.put(DragonJackpotType.get(winningLevel), win);
	}

	private void registerResponseHandlers() {

		Network.registerEventHandler(new IEventHandler<JackpotUpdatesNotification>() {
			@Override
			public void onEvent(JackpotUpdatesNotification response) {
				JackpotUpdateInfo data = response.getData();
				Map<String, List<JackpotUpdates>> jackpotUpdates = data.getJackpotUpdates();
				// Any exception thrown while walking the entries is logged with the whole
				// notification. Entries already put before the failure keep their new values, but
				// update is not fired.
				try {
					for (String gameCode : jackpotUpdates.keySet()) {
						if (JACKPOT_GAME_CODE.equals(gameCode)) {
							List<JackpotUpdates> gameJackpotUpdates = jackpotUpdates.get(gameCode);
							for (JackpotUpdates gameJackpotUpdate : gameJackpotUpdates) {
								// coin size divided by 100 gives the jackpot level
								jackpots.put(DragonJackpotType.get(gameJackpotUpdate.getCoinSize().intValue() / 100), gameJackpotUpdate.getJackpot());
							}
							// Fired once after all entries for the game are applied. The break
							// then skips the remaining game codes.
							update();
							break;
						}

					}
				} catch (Exception e) {
					Logger.error("[DragonJackpotNotifier] Cannot process JackpotUpdatesNotification: " + response);
				}
			}
		}, JackpotUpdatesNotification.class);

	}

	/**
	 * Updates jackpot and all components that rely on it.
	 */
	public void update() {
		((DragonJackpotGameState) SlotGame.state()).setJackpotWinningValues(jackpots);
		// Listeners receive the live map, not a snapshot.
		Events.fire(new DragonJackpotUpdateEvent(jackpots));
	}

	/**
	 * Resets notifier.
	 * Clears message handlers
	 * Removes global event handlers.
	 * Stops notifier.
	 */
	public void reset() {
		// Clears every handler for this message class, not only the one added in
		// registerResponseHandlers.
		Network.clearMessageHandlers(JackpotUpdatesNotification.class);
		for (HandlerRegistration registration : handlers) {
			registration.removeHandler();
		}
		handlers.clear();

		// Cancels the offline timer last, so no tick fires after the handlers are gone.
		stop();
	}

	public Timer.Handle getJackpotUpdateHandle() {
		return jackpotUpdateHandle;
	}
}
