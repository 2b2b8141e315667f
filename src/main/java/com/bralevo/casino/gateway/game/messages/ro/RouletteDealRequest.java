/*
 * A roulette game request with no fields and only a no-argument constructor; it carries just its
 * message id and the parent's state.
 */
package com.bralevo.casino.gateway.game.messages.ro;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * Spins the roulette wheel.
 */
public class RouletteDealRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRouletteDealRequest.getId();

    public RouletteDealRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        return "RouletteDealRequest [" + super.toString() + "]";
    }
}
