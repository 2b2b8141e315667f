/*
 * Response wrapping a RouletteResultInfo payload under the roulette deal response id from the
 * casino message enum; the one-argument constructor hands the payload straight to the parent.
 */
package com.bralevo.casino.gateway.game.messages.ro;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Result of a roulette deal.
 */
public class RouletteDealResponse extends DataResponseMessage<RouletteResultInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRouletteDealResponse.getId();

    public RouletteDealResponse() {
        super(ID);
    }

    public RouletteDealResponse(RouletteResultInfo data) {
        super(ID, data);
    }
}
