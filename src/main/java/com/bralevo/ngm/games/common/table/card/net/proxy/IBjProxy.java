package com.bralevo.ngm.games.common.table.card.net.proxy;

import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.ngm.games.common.core.ui.animation.DelayedHandler;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.utils.concurrent.Callback;

import java.util.List;

/**
 * The card game's link to its server: bets, the deal and the player's inputs go out, the server's
 * answers come back through the callbacks, passed on through the round handler.
 */
public interface IBjProxy {

    void configure(DelayedHandler roundHandler);

    void sendBet(List<Long> regularBets, List<GoldenChipsRequestData> goldenBets);

    void sendDealRequest(Callback<List<CardModel>> callback);

    <I extends DataResponseMessage> void sendInput(int actionId, Callback<I> callback);

    /** Sends an input the server keeps until the player's turn comes. */
    <I extends DataResponseMessage> void sendHiddenInput(int actionId, Callback<I> callback);

    void sendCheat(String cheat);

    void reset();
}
