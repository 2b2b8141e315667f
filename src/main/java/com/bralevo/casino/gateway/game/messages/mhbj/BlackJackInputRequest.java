/*
 * A blackjack game request carrying one int action id. It has a getter but no setter, so the value
 * is fixed once the request is built.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * A player's action on the hand in play: hit, stand, double, split or an insurance answer.
 */
public class BlackJackInputRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackInputRequest.getId();

    /**
     * Zero when the no-argument constructor is used; nothing here checks the value against a set
     * of actions.
     */
    private int actionId;

    public BlackJackInputRequest() {
        super(ID);
    }

    public BlackJackInputRequest(int actionId) {
        super(ID);
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    @Override
    public String toString() {
        return "BlackJackInputRequest [actionId=" + actionId + ", " + super.toString() + "]";
    }
}
