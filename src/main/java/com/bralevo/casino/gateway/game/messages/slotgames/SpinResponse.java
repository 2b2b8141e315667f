/*
 * Response wrapping a SpinInfo payload under the spin response id from the casino message enum;
 * SpinErrorResponse carries failures under its own id.
 */
package com.bralevo.casino.gateway.game.messages.slotgames;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Result of a spin.
 */
public class SpinResponse extends DataResponseMessage<SpinInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSpinResponse.getId();

    public SpinResponse() {
        super(ID);
    }

    public SpinResponse(SpinInfo data) {
        super(ID, data);
    }
}
