/*
 * A blackjack game request with no fields and only a no-argument constructor, so just the message
 * id and the parent's state go with it.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * Deals a blackjack round on the bets sent before it.
 */
public class BlackJackDealRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackDealRequest.getId();

    public BlackJackDealRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        return "BlackJackDealRequest [" + super.toString() + "]";
    }
}
