/*
 * Extends the casino spin so that, while the game state reports a free spins bonus, a bonus
 * request is sent and answered first. On success the bonus error handlers are cleared and the
 * ordinary casino spin runs with the same callback, so reel stops arrive only after two round
 * trips. A bonus error is logged, clears the bonus success handlers and fails the callback through
 * Project.runLater. Outside the bonus the ordinary spin runs directly.
 */
package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusErrorResponse;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.log.Logger;

import java.util.List;

public class FSBRoundProcessor extends CasinoRoundProcessor {

    protected void fetchReelStops(final Callback<List<?>> callback) {

        if (gameState.isFSBonus()) {
            // register error handler for FSB start
            networkManager.registerEventHandler(new IDisposableEventHandler<FreeSpinsBonusErrorResponse>() {
                public void onEvent(final FreeSpinsBonusErrorResponse responseMessage) {
                    Logger.error("[FreeSpinsBonusErrorResponse] code: " + responseMessage.getData().getCommandCode() + ", message: " + responseMessage.getData().getMessage());
                    networkManager.clearMessageHandlers(FreeSpinsBonusResponse.class);

                    Project.runLater(new Runnable() {
                        public void run() {
                            callback.onFailure(new Exception(responseMessage.getData().getMessage()));
                        }
                    });
                }
            }, FreeSpinsBonusErrorResponse.class);

            networkManager.registerEventHandler(new IDisposableEventHandler<FreeSpinsBonusResponse>() {
                public void onEvent(final FreeSpinsBonusResponse responseMessage) {
                    networkManager.clearMessageHandlers(FreeSpinsBonusErrorResponse.class);
                    fetchCasinoReelStops(callback);
                }
            }, FreeSpinsBonusResponse.class);

            // send FSB start request
            gameService.freeSpinsBonus();
        } else {
            fetchCasinoReelStops(callback);
        }
    }

    /**
     * Calls the parent's fetchReelStops directly, because calling the overridden method would
     * re-enter the bonus check above and could send another bonus request.
     */
    protected void fetchCasinoReelStops(Callback<List<?>> callback) {
        super.fetchReelStops(callback);
    }

}
