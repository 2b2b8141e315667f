/*
 * An error response whose payload is the slot-specific SpinError, under the spin error id from the
 * casino message enum.
 */
package com.bralevo.casino.gateway.game.messages.slotgames;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.SpinError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Spin error response.
 */
public class SpinErrorResponse extends DataResponseMessage<SpinError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSpinErrorResponse.getId();

    public SpinErrorResponse() {
        super(ID);
    }

    public SpinErrorResponse(SpinError data) {
        super(ID, data);
    }
}
