/*
 * Runs one roulette round on the client: it debits the regular bet, asks the server for a result
 * pocket, then credits the win or refunds the bet. playRound calls changeBalance, and deal runs
 * only if the platform accepts the debit. deal may first request a queued test outcome, then
 * registers handlers for both a deal reply and a deal error before sending the request. Whichever
 * reply arrives stops the timeout, clears the other handler and passes the result to the callback
 * later via Project.runLater.
 */
package com.bralevo.ngm.games.common.table.roulette.model;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.client.game.ro.proxy.api.IRouletteService;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultError;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultInfo;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealErrorResponse;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.context.UserContext;
import com.bralevo.ngm.games.common.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common.core.model.user.Balance;
import com.bralevo.ngm.games.common.core.net.ServerTimeout;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.table.roulette.model.common.DealResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;

import java.util.List;

public class RoundProcessor implements IRoundProcessor {

    /**
     * Error codes 710 to 729 inclusive are non-fatal, as are the four single codes below.
     */
    protected static final int NOT_FATAL_START = 710;
    protected static final int NOT_FATAL_END = 729;

    protected static final int ERR_BALANCE_LOW = 108;
    protected static final int REALITY_CHECK = 737;
    protected static final int CZ_COOL_DOWN_TIMER = 738;
    protected static final int CZ_REGULATION_CHECK = 739;

    /**
     * Services and context are resolved when the processor is constructed, so Network, GameContext
     * and RouletteGame must be set up first.
     */
    protected final IGameService gameService = Network.getServiceImplementation(IGameService.class);
    protected final IRouletteService rouletteService = Network.getServiceImplementation(IRouletteService.class);

    protected final RouletteEngine engine = RouletteGame.engine();
    protected final UserContext userContext = GameContext.user();
    protected final Balance balance = GameContext.user().getBalance();

    protected final ServerTimeout serverTimeout = Network.getTimeout();
    protected final PlatformMessenger platformMessenger = RouletteGame.cp();

    @Override
    public void playRound(final Callback<DealResult> callback) {
        // The bet is negated into a balance change, so a regular bet of 100 becomes -100.
        final long difference = -engine.getRegularBet();
        changeBalance(difference, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                deal(callback);
            }
            @Override
            public void onFailure(Throwable cause) {
                callback.onFailure(cause);
            }
        });
    }

    protected void changeBalance(final long difference, final Callback<Void> callback) {
        GameContext.cp().changeBalance(difference, new Handler<Boolean>() {
            @Override
            public void handle(Boolean success) {
                // The local balance changes only after the platform accepts; a decline fails with
                // "Loss limits exceeded", leaves the balance alone and never reaches deal.
                if (success) { //accepted
                    updateBalance(difference);
                    callback.onSuccess(null);
                } else { //declined
                    callback.onFailure(new Exception("Loss limits exceeded"));
                }
            }
        });
    }

    protected void updateBalance(long difference) {
        balance.add(difference);
        Events.fire(new UpdateBalanceEvent());
    }

    protected void deal(final Callback<DealResult> callback) {
        // Runs before the deal request, so any test message is sent ahead of rouletteDeal.
        checkForCheats();

        fetchDealResult(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer pocketNumber) {
                onDealSucceed(pocketNumber, callback);
            }

            @Override
            public void onFailure(Throwable cause) {
                onDealFailed(cause, callback);
            }
        });
    }

    protected void fetchDealResult(final Callback<Integer> callback) {
        // Both handlers are registered before the request is sent, so either reply has a handler
        // waiting.
        Network.registerEventHandler(new IDisposableEventHandler<RouletteDealResponse>() {
            @Override
            public void onEvent(RouletteDealResponse response) {
                onRouletteDealResponse(response, callback);
            }
        }, RouletteDealResponse.class);

        Network.registerEventHandler(new IDisposableEventHandler<RouletteDealErrorResponse>() {
            @Override
            public void onEvent(RouletteDealErrorResponse response) {
                onRouletteDealError(response, callback);
            }
        }, RouletteDealErrorResponse.class);

        // The timeout starts before the request so that it covers the whole round trip.
        serverTimeout.start(RouletteDealResponse.class);
        rouletteService.rouletteDeal();
    }

    protected void onRouletteDealResponse(final RouletteDealResponse response, final Callback<Integer> callback) {
        serverTimeout.stop();
        // Only one reply is expected, so the error handler is dropped once the deal result
        // arrives.
        Network.clearMessageHandlers(RouletteDealErrorResponse.class);
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response.getData().getResult());
            }
        });
    }

    protected void onRouletteDealError(final RouletteDealErrorResponse response, final Callback<Integer> callback) {
        serverTimeout.stop();
        Network.clearMessageHandlers(RouletteDealResponse.class);
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new Exception(response.getData().getMessage()));
                // The failure callback runs before the platform is notified, and the fatal flag
                // comes from the server's error code.
                boolean isFatal = isErrorFatal(response.getData().getErrorCode());
                platformMessenger.sendGameErrorNotification(isFatal);
            }
        });
    }

    /**
     * Example: 108 and 715 are not fatal, while 500 and 730 are.
     */
    protected boolean isErrorFatal(int errorCode) {
        return errorCode != ERR_BALANCE_LOW
                && errorCode != REALITY_CHECK
                && errorCode != CZ_REGULATION_CHECK
                && errorCode != CZ_COOL_DOWN_TIMER
                && (errorCode < NOT_FATAL_START || errorCode > NOT_FATAL_END);
    }

    protected void onDealSucceed(Integer pocketNumber, Callback<DealResult> callback) {
        long totalWin = engine.calculateWinAmount(pocketNumber);
        // The win updates the local balance at once; the platform's reply is ignored.
        updateBalance(totalWin);
        // the platform counts the win against its limits (Spain's loss limit), as it does the bet
        GameContext.cp().changeBalance(totalWin, new Handler<Boolean>() {
            @Override
            public void handle(Boolean accepted) {
            }
        });
        callback.onSuccess(createDealResult(pocketNumber, totalWin));
    }

    protected DealResult createDealResult(Integer pocketNumber, long totalWin) {
        PocketColor color = RouletteGame.config().getTableConfig().getPocketColorsMap().get(pocketNumber);
        return new DealResult(pocketNumber, color, totalWin);
    }

    protected void onDealFailed(Throwable cause, Callback<DealResult> callback) {
        //rollback balance
        balance.add(engine.getRegularBet());
        Events.fire(new UpdateBalanceEvent());
        GameContext.cp().changeBalance(engine.getRegularBet(), new Handler<Boolean>() {
            @Override
            public void handle(Boolean accepted) {
            }
        });
        callback.onFailure(cause);
    }

    protected void checkForCheats() {
        // Offline sessions never send test outcome requests.
        if (!userContext.isOfflineMode()) {
            Integer cheatDealResult = getCheatDealResult();
            if (cheatDealResult != null) {
                requestCheatDeal(cheatDealResult);
            }
        }
    }

    protected Integer getCheatDealResult() {
        List<Integer> cheats = RouletteGame.state().getCheatDealResults();
        // Removes the head of the shared list, so each queued pocket is used by one round only; a
        // null or empty list gives null.
        return (cheats != null && !cheats.isEmpty()) ? cheats.remove(0) : null;
    }

    protected void requestCheatDeal(Integer pocketNumber) {
        // The requested pocket is sent as a chat message of the form "test N" with a null first
        // argument.
        gameService.chat(null, "test " + pocketNumber.toString());
    }
}
