/*
 * Sends spin requests to the casino server and passes their results to a callback. fetchReelStops
 * derives line flags, spin type and stake from the bet, the game configuration and the game state.
 * It registers a handler for the spin response and one for the spin error, starts the server
 * timeout, then sends the spin. Whichever handler fires stops the timeout, clears the other type's
 * handlers and reports through Project.runLater.
 */
package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinErrorResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.net.ServerTimeout;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;

import java.util.ArrayList;
import java.util.List;

public class CasinoRoundProcessor extends AbstractRoundProcessor {

    /**
     * Initializers run top to bottom and the service fields below read networkManager, so it must
     * stay declared before them.
     */
    protected INetworkManager networkManager = Network.getManager();
    protected ServerTimeout serverTimeout = Network.getTimeout();
    protected PlatformMessenger platformMessenger = SlotGame.cp();

    protected ISlotgamesService slotGameService = networkManager.getServiceImplementation(ISlotgamesService.class);
    protected IGameService gameService = networkManager.getServiceImplementation(IGameService.class);

    protected void sendCheatRequest(String cheat) {
        gameService.chat(null, "test " + cheat);
    }

    protected void fetchReelStops(final Callback<List<?>> callback) {

        final IBet bet = slotEngine.getBet();
        // Under the PAYLINES pattern the flags cover every configured payline; otherwise the list
        // is as long as the bet's line count and every entry is 1.
        final List<Integer> selLines = getSelLines(
                bet.getLines(),
                SlotGame.config().getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES ?
                        SlotGame.config().getPaylines().size() : bet.getLines()
        );
        final String spinType = getSpinType();

        // Both handlers are registered before the spin is sent, so a response that arrives at once
        // still finds a handler.
        networkManager.registerEventHandler(new IDisposableEventHandler<SpinResponse>() {

            public void onEvent(final SpinResponse response) {
                serverTimeout.stop();
                networkManager.clearMessageHandlers(SpinErrorResponse.class);

                Project.runLater(new Runnable() {

                    public void run() {
                        callback.onSuccess(response.getData().getResults());
                    }

                });
            }

        }, SpinResponse.class);

        networkManager.registerEventHandler(new IDisposableEventHandler<SpinErrorResponse>() {

            public void onEvent(final SpinErrorResponse response) {
                serverTimeout.stop();
                networkManager.clearMessageHandlers(SpinResponse.class);

                Project.runLater(new Runnable() {

                    public void run() {
                        // The platform gets the error notification, with the inherited
                        // isFatalError result, before the callback's onFailure runs.
                        platformMessenger.sendGameErrorNotification(isFatalError());
                        callback.onFailure(new Exception(response.getData().getMessage()));
                    }

                });
            }

        }, SpinErrorResponse.class);

        serverTimeout.start(SpinRequest.class);
        slotGameService.spin(
                null,
                spinType,
                bet.getTotalBet(),
                (SlotGame.config().isServerCoinsPerLineSupported() ? 1 : bet.getLines()) * bet.getCoinsPerLine(),
                selLines
        );
    }

    /**
     * Sets the first selectedNumber flags to 1 and the rest to 0, so 3 of 5 gives [1, 1, 1, 0, 0].
     * A total of zero gives an empty list, and a selected count above the total sets every flag.
     */
    protected List<Integer> getSelLines(int selectedNumber, int totalNumber) {
        List<Integer> selLines = new ArrayList<>(totalNumber);
        for (int i = 0; i < totalNumber; i++) {
            selLines.add(i < selectedNumber ? 1 : 0);
        }

        return selLines;
    }

    protected String getSpinType() {
        SpinType spinType;
        // Free spins are checked first, so a re-spin feature active during free spins still yields
        // "free"; the result is the lower-cased enum name.
        if (gameState.isFreeSpins()) {
            spinType = SpinType.FREE;
        } else if (gameState.isFeatureActive("re-spin")) {
            spinType = SpinType.RE;
        } else {
            spinType = SpinType.REGULAR;
        }
        return spinType.name().toLowerCase();
    }

    public enum SpinType {
        REGULAR,
        FREE,
        RE
    }

}
