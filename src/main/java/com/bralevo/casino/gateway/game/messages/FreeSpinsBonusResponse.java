/*
 * Wraps a FreeSpinsBonusInfo payload as the free spins bonus reply under its enum response id. Its
 * error counterpart, FreeSpinsBonusErrorResponse, carries a FreeSpinsBonusError instead.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.FreeSpinsBonusInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Free spins bonus response.
 */
public class FreeSpinsBonusResponse extends DataResponseMessage<FreeSpinsBonusInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoFreeSpinsBonusResponse.getId();

    public FreeSpinsBonusResponse() {
        super(ID);
    }

    public FreeSpinsBonusResponse(FreeSpinsBonusInfo data) {
        super(ID, data);
    }
}
