/*
 * Declares the three blackjack table calls: placing bets, dealing, and sending a player action.
 * Each is tied by its RequestType annotation to one request message.
 */
package com.bralevo.casino.client.game.mhbj.proxy.api;

import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackBetRequest;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackDealRequest;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputRequest;
import com.bralevo.core.client.services.proxy.RequestType;

import java.util.List;

/**
 * Calls of the casino game server that the card (blackjack) tables make.
 */
public interface IBlackJackService {

    /**
     * Regular bets go as a list of longs and golden chip bets as separate GoldenChipsRequestData
     * entries, so one call can carry both kinds.
     */
    @RequestType(BlackJackBetRequest.class)
    void blackJackBet(List<Long> regularBets, List<GoldenChipsRequestData> goldenBets);

    @RequestType(BlackJackDealRequest.class)
    void blackJackDeal();

    /**
     * actionId is a bare int; no set of allowed actions is given here.
     */
    @RequestType(BlackJackInputRequest.class)
    void blackJackInput(int actionId);
}
