/*
 * Wraps a generic GameError payload as the error reply for the free spins coin size exchange. The
 * same GameError type is reused by several other error replies, so only the enum id tells them
 * apart.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Free spins bonus coin size error response.
 */
public class FreeSpinsBonusCoinsizeErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoFreeSpinsBonusCoinsizeErrorResponse.getId();

    public FreeSpinsBonusCoinsizeErrorResponse() {
        super(ID);
    }

    public FreeSpinsBonusCoinsizeErrorResponse(GameError data) {
        super(ID, data);
    }
}
