/*
 * Sends requests to the server through the blackjack service. A bet is sent with no answer
 * awaited. A deal or an input first registers an answer handler and an error handler through
 * await, and only then sends, so both handlers are in place when the reply comes back. Whichever
 * handler fires first stops the shared timeout and removes the other handler. It then passes the
 * reply to the game thread with Project.runLater and on through roundHandler. reset stops the
 * timeout and removes all four handlers, which drops any request still waiting.
 */
package com.bralevo.ngm.games.common.table.card.net.proxy;

import com.bralevo.casino.client.game.mhbj.proxy.api.IBlackJackService;
import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.common.types.game.response.Card;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackDealErrorResponse;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackDealResponse;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputResultErrorResponse;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputResultResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.net.ServerTimeout;
import com.bralevo.ngm.games.common.core.ui.animation.DelayedHandler;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The card game's link to the casino game server: bets, deal and inputs go out through
 * IBlackJackService; each answer, or its error, is passed to the caller through the round handler.
 */
public class BjProxy implements IBjProxy {

    /**
     * The services and the timeout are looked up once, when the proxy is made.
     */
    protected final IBlackJackService service = Network.getServiceImplementation(IBlackJackService.class);
    protected final IGameService gameService = Network.getServiceImplementation(IGameService.class);
    protected final ServerTimeout timeout = Network.getTimeout();
    /**
     * Stays the default handler until configure replaces it; callbacks go through whichever
     * handler is set when an answer arrives.
     */
    protected DelayedHandler roundHandler = new DelayedHandler();

    @Override
    public void configure(DelayedHandler roundHandler) {
        this.roundHandler = roundHandler;
    }

    /**
     * No answer is awaited here: the lists go straight to the service.
     */
    @Override
    public void sendBet(List<Long> regularBets, List<GoldenChipsRequestData> goldenBets) {
        service.blackJackBet(regularBets, goldenBets);
    }

    @Override
    public void sendDealRequest(final Callback<List<CardModel>> callback) {
        // Registered before the deal request below goes out.
        await(BlackJackDealResponse.class, BlackJackDealErrorResponse.class, new Callback<BlackJackDealResponse>() {
            @Override
            public void onSuccess(BlackJackDealResponse response) {
                final List<CardModel> cards = new ArrayList<>();
                // The cards are converted in the server's order, on the game thread, since this
                // runs inside roundHandler's posted task.
                for (Card card : response.getData().getCardsInfo()) {
                    cards.add(new CardModel(card));
                }
                callback.onSuccess(cards);
            }

            @Override
            public void onFailure(Throwable cause) {
                // The cause is the Exception that await builds from the server error's message.
                callback.onFailure(cause);
            }
        });
        service.blackJackDeal();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <I extends DataResponseMessage> void sendInput(int actionId, Callback<I> callback) {
        await(BlackJackInputResultResponse.class, BlackJackInputResultErrorResponse.class, (Callback<BlackJackInputResultResponse>) callback);
        service.blackJackInput(actionId);
    }

    /** The server keeps the order of inputs itself, so a hidden input goes out as any other. */
    @Override
    public <I extends DataResponseMessage> void sendHiddenInput(int actionId, Callback<I> callback) {
        sendInput(actionId, callback);
    }

    /** A cheat travels as a chat message prefixed with "test ". */
    @Override
    public void sendCheat(String cheat) {
        gameService.chat(null, "test " + cheat);
    }

    @Override
    public void reset() {
        timeout.stop();
        // Covers the answer and error types of both deal and input, whichever of them is still
        // pending.
        for (Class answer : new Class[] {BlackJackDealResponse.class, BlackJackDealErrorResponse.class,
                BlackJackInputResultResponse.class, BlackJackInputResultErrorResponse.class}) {
            Network.clearMessageHandlers(answer);
        }
    }

    /** Waits for the answer or its error, whichever comes first, and drops the handler of the other. */
    protected <R extends DataResponseMessage, E extends DataResponseMessage<? extends GameError>> void await(
            final Class<R> answer, final Class<E> error, final Callback<R> callback) {
        Network.registerEventHandler(new IDisposableEventHandler<R>() {
            @Override
            public void onEvent(final R response) {
                // Stopped before dispatch, so the timeout cannot fire while the answer waits on
                // the game thread.
                timeout.stop();
                // With the error handler removed, an error that arrives after this answer is not
                // delivered.
                Network.clearMessageHandlers(error);
                // the answer comes on a network thread: the game takes it on its own
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs only when roundHandler runs what is posted to it, not
                        // at the moment runLater fires.
                        roundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                });
            }
        }, answer);
        Network.registerEventHandler(new IDisposableEventHandler<E>() {
            @Override
            public void onEvent(final E response) {
                timeout.stop();
                Network.clearMessageHandlers(answer);
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        roundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the server error's message is passed on, wrapped in a plain
                                // Exception; the error response itself is not.
                                callback.onFailure(new Exception(response.getData().getMessage()));
                            }
                        });
                    }
                });
            }
        }, error);
        // Started last, once both handlers exist, for the awaited answer class.
        timeout.start(answer);
    }
}
