/*
 * An error response whose payload is the roulette-specific RouletteResultError rather than the
 * shared GameError, under the roulette deal error id from the casino message enum.
 */
package com.bralevo.casino.gateway.game.messages.ro;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Roulette deal error response.
 */
public class RouletteDealErrorResponse extends DataResponseMessage<RouletteResultError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRouletteDealErrorResponse.getId();

    public RouletteDealErrorResponse() {
        super(ID);
    }

    public RouletteDealErrorResponse(RouletteResultError data) {
        super(ID, data);
    }
}
