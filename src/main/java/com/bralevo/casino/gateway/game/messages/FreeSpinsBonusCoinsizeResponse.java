/*
 * Wraps a FreeSpinsBonusCoinsizeInfo payload as the coin size reply, tagged with its own response
 * id. The matching error class, FreeSpinsBonusCoinsizeErrorResponse, carries a GameError payload
 * instead.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.FreeSpinsBonusCoinsizeInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Free spins bonus coin size response.
 */
public class FreeSpinsBonusCoinsizeResponse extends DataResponseMessage<FreeSpinsBonusCoinsizeInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoFreeSpinsBonusCoinsizeResponse.getId();

    /**
     * Builds the message with its id but without a payload.
     */
    public FreeSpinsBonusCoinsizeResponse() {
        super(ID);
    }

    public FreeSpinsBonusCoinsizeResponse(FreeSpinsBonusCoinsizeInfo data) {
        super(ID, data);
    }
}
