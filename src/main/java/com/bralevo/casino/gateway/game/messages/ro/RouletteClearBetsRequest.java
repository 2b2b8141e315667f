/*
 * A game request in the roulette package with no fields. Its id comes from the generic
 * CasinoTableGameClearBetsRequest entry rather than a roulette-named one.
 */
package com.bralevo.casino.gateway.game.messages.ro;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * Clears the bets on the roulette table.
 */
public class RouletteClearBetsRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoTableGameClearBetsRequest.getId();

    public RouletteClearBetsRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        return "RouletteClearBetsRequest [" + super.toString() + "]";
    }
}
