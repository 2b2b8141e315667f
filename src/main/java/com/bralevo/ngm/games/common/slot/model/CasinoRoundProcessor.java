/*
 * Runs the server side of a slot round for the casino client. The constructor captures the network
 * manager, the server timeout and the platform messenger, and resolves the slot and game services
 * from that manager. fetchReelStops registers a one-shot pair of handlers for the spin reply and
 * the spin error, starts the timeout, then sends the spin request. Whichever reply arrives first
 * stops the timeout, drops the other reply type's handlers and hands the result to the callback on
 * a later Project.runLater pass. Cheats travel as chat text rather than through a dedicated call.
 */
package com.bralevo.ngm.games.common.slot.model;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinErrorResponse;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.net.ServerTimeout;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.slot.model.common.IBet;
import com.bralevo.ngm.games.common.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Processor of round structure for games in casino util.
 *
 */
public class CasinoRoundProcessor extends AbstractRoundProcessor {

    protected INetworkManager networkManager;
    protected ServerTimeout serverTimeout;
    protected PlatformMessenger platformMessenger;

    protected ISlotgamesService slotGameService;
    protected IGameService gameService;

    /**
     * The collaborators are read once here from static accessors, so later calls use these
     * captured references.
     */
    public CasinoRoundProcessor() {
        this.networkManager = Network.getManager();
        this.serverTimeout = Network.getTimeout();
        this.platformMessenger = SlotGame.cp();

        this.slotGameService = networkManager.getServiceImplementation(ISlotgamesService.class);
        this.gameService = networkManager.getServiceImplementation(IGameService.class);
    }

    @Override
    protected void sendCheatRequest(String cheat) {
        // A cheat reaches the server as a chat message prefixed with "test ".
        gameService.chat(null, "test " + cheat);
    }

    @Override
    protected void fetchReelStops(final Callback<List<?>> callback) {
        final IBet bet = slotEngine.getBet();
        // With the PAYLINES math pattern the flag list spans every configured payline; otherwise
        // it is as long as the bet's line count, so every entry is 1.
        final List<Integer> selLines = getSelLines(bet.getLines(), SlotGame.config().getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES ? slotEngine.getConfig().getPaylines().size() : bet.getLines());
        final String spinType = getSpinType();
        // Both handlers are registered before the spin is sent, so a reply cannot arrive with no
        // handler in place.
        networkManager.registerEventHandler(new IDisposableEventHandler<SpinResponse>() {
            @Override
            public void onEvent(final SpinResponse response) {
                serverTimeout.stop();
                // Clearing the opposite reply type's handlers keeps a later error reply from also
                // reaching the callback.
                networkManager.clearMessageHandlers(SpinErrorResponse.class);
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response.getData().getResults());
                    }
                });
            }
        }, SpinResponse.class);
        networkManager.registerEventHandler(new IDisposableEventHandler<SpinErrorResponse>() {
            @Override
            public void onEvent(final SpinErrorResponse response) {
                serverTimeout.stop();
                networkManager.clearMessageHandlers(SpinResponse.class);
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // The platform is notified of the error before the callback learns of the
                        // failure.
                        platformMessenger.sendGameErrorNotification(isFatalError());
                        callback.onFailure(new Exception(response.getData().getMessage()));
                    }
                });
            }
        }, SpinErrorResponse.class);
        serverTimeout.start(SpinRequest.class);
        // If the server does not take coins per line, the total coin count is sent instead: 2
        // coins per line on 10 lines sends 20.
        slotGameService.spin(null, spinType, bet.getTotalBet(), bet.getCoinsPerLine() * (slotEngine.getConfig().isServerCoinsPerLineSupported() ? 1 : bet.getLines()), selLines);
    }

    /**
     * Builds one flag per line, 1 for the first selectedNumber lines and 0 after: (3, 5) gives [1,
     * 1, 1, 0, 0]. If selectedNumber is at least totalNumber, every flag is 1, and a totalNumber
     * of zero gives an empty list.
     */
    protected List<Integer> getSelLines(int selectedNumber, int totalNumber) {
        List<Integer> selLines = new ArrayList<Integer>(totalNumber);
        for (int i = 0; i < totalNumber; i++) {
            selLines.add(i < selectedNumber ? 1 : 0);
        }
        return selLines;
    }

    /**
     * Free spins are checked first, so a state that is both free spin and respin reports free. The
     * result is "regular", "free" or "re".
     */
    protected String getSpinType() {
        SpinType spinType;
        if (gameState.isFreeSpins()) {
            spinType = SpinType.FREE;
        } else if (gameState.isReSpin()) {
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
