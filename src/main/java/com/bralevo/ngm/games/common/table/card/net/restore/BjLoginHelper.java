/*
 * Extends the table login flow so that a game the server lists as broken is reserved before limits
 * are loaded, and on a casino server the saved round data of brokenDataClass is listened for. The
 * broken-games list handler records its verdict both in waitForBrokenGameData and in the game
 * data's broken flag. A later login, made once limits are initialized, uses that field to send the
 * reservation again and then clears it. The list, reservation and reservation-error replies each
 * stop the shared timeout.
 */
package com.bralevo.ngm.games.common.table.card.net.restore;

import com.bralevo.casino.gateway.game.messages.BrokenGamesListResponse;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesErrorResponse;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesRequest;
import com.bralevo.casino.gateway.game.messages.ReserveBrokenGamesResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.table.net.TableCasinoLoginHelper;
import com.bralevo.utils.concurrent.Callback;

public class BjLoginHelper<T extends ResponseMessage> extends TableCasinoLoginHelper<T> {

	/**
	 * Set from the broken-games list: true when the current game code is listed. Login clears it
	 * after it re-sends the reservation.
	 */
	protected boolean waitForBrokenGameData;

	public BjLoginHelper(Class<T> brokenDataClass) {
		super(brokenDataClass);
	}
	
	@Override
	protected IEventHandler<BrokenGamesListResponse> getBrokenGameListHandler() {
		return new IEventHandler<BrokenGamesListResponse>() {

			@Override
			public void onEvent(BrokenGamesListResponse response) {
				timeout.stop();

				// A null list counts as no broken game. For example, a list [A, B] with game code
				// B sets the flag to true.
				waitForBrokenGameData = response.getData().getBrokenGames() != null &&
					response.getData().getBrokenGames().contains(userContext.getGameData().getGameCode());
				userContext.getGameData().setBroken(waitForBrokenGameData);

                if(waitForBrokenGameData) {
					// Both reply handlers are registered before the reserve request below is sent,
					// so that a fast reply still finds a listener.
					networkManager.registerEventHandler(new IDisposableEventHandler<ReserveBrokenGamesResponse>() {
						@Override
						public void onEvent(ReserveBrokenGamesResponse response) {
							timeout.stop();

							// Only a casino server type goes on to wait for the broken round data.
							// Other server types register no data handler here.
							if(config.getServerType() == GameConfiguration.ServerType.CASINO) {
                                networkManager.registerEventHandler(getBrokenDataHandler(), brokenDataClass);
                            }
						}
					}, ReserveBrokenGamesResponse.class);
					networkManager.registerEventHandler(new IDisposableEventHandler<ReserveBrokenGamesErrorResponse>() {
						@Override
						public void onEvent(ReserveBrokenGamesErrorResponse responseMessage) {
							timeout.stop();

							// A refused reservation makes the game count as not broken, so the
							// round is not restored, and the platform gets an error notification.
							userContext.getGameData().setBroken(false);
							platformMessenger.sendGameErrorNotification(false);
						}
					}, ReserveBrokenGamesErrorResponse.class);

					timeout.start(ReserveBrokenGamesRequest.class);
					gameService.reserveBrokenGame(userContext.getGameData().getGameCode());
                }

				// Limits are requested in every case, without waiting for the reservation reply.
				getLimits();
			}
		};
	}

	@Override
	public void login(Callback<T> loginCallback) {
		// Until limits are initialized, the parent's login runs unchanged. After that, login skips
		// it and calls performLogin directly.
		if (!userContext.getGameData().getLimits().isInitialized()) {
			super.login(loginCallback);
		} else {
			if (waitForBrokenGameData) {
				timeout.start(ReserveBrokenGamesRequest.class);
				gameService.reserveBrokenGame(userContext.getGameData().getGameCode());
				// Cleared here, so one broken-games result leads to at most one repeated
				// reservation.
				waitForBrokenGameData = false;
			}
			this.loginCallback = loginCallback;
			this.firstLogin = true;

			performLogin();
		}
	}

}
