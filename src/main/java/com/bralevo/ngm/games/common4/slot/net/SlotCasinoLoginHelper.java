/*
 * Adapts the casino login flow for slot games. Its handler for game-limits responses sets the
 * starting coin index only on the first login, and then the inherited handlers are registered. Its
 * login sends the game code, the technology, the bet and position-bet limits from the slot game's
 * limits, the game version and the configured coin size.
 */
package com.bralevo.ngm.games.common4.slot.net;

import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.core.net.CasinoLoginHelper;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotCasinoLoginHelper<T extends ResponseMessage>
	extends CasinoLoginHelper<T> {

	public SlotCasinoLoginHelper(Class<T> brokenDataClass) {

		super(brokenDataClass);
	}

	@Override
	protected void addHandlers() {
		networkManager.registerEventHandler(new IEventHandler<GameLimitsResponse>() {
			@Override
			public void onEvent(GameLimitsResponse response) {
				// Runs only on the first login, so a reconnect keeps whatever coin index the
				// player has since chosen.
				if (isFirstLogin()) {

					List<Integer> coins = response.getData().getCoinSizes();
					if (coins == null || coins.isEmpty()) {
						// When the server sends no coin sizes, or an empty list, the configured
						// coin sizes are used instead.
						coins = config.getCoinSizes();
					}

					List<Integer> sortedCoins = new ArrayList<>(coins);

					// The first coin is read before sorting because it is the default, and its
					// place in the sorted list becomes the index; for example, [5, 1, 10] gives
					// first coin 5, sorted [1, 5, 10] and index 1.
					int firstCoin = sortedCoins.get(0);
					Collections.sort(sortedCoins);

					config.setCoinIndex(sortedCoins.indexOf(firstCoin));
				}
			}
		}, GameLimitsResponse.class);

		super.addHandlers();
	}

	@Override
	protected void performLogin() {

		GameLimits limits = SlotGame.limits();

		// The timeout is started for the login request type before the request goes out.
		timeout.start(SlotGameLoginRequest.class);
		gameService.slotGameLogin(
				null,
				userContext.getGameData().getGameCode(),
				config.getGameTechnology(),
				limits.getMinBet(),
				limits.getMaxBet(),
				limits.get().getMinPosBet(),
				limits.get().getMaxPosBet(),
				userContext.getGameData().getGameVersion(),
				config.getCoinSize());
	}
}
