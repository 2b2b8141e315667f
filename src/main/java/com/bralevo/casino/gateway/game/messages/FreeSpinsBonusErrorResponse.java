/*
 * Wraps a FreeSpinsBonusError payload as the free spins bonus error reply. Unlike the coin size
 * error, it uses its own error type rather than the shared GameError.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.FreeSpinsBonusError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Free spins bonus error response.
 */
public class FreeSpinsBonusErrorResponse extends DataResponseMessage<FreeSpinsBonusError> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved from the enum at class initialization and given to the parent by both constructors.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoFreeSpinsBonusErrorResponse.getId();

    public FreeSpinsBonusErrorResponse() {
        super(ID);
    }

    public FreeSpinsBonusErrorResponse(FreeSpinsBonusError data) {
        super(ID, data);
    }
}
