/*
 * Wraps a GameError payload in a response tagged with the session-limits error id from the casino
 * message enum.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Set session limits error response.
 */
public class SetSessionLimitsErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSetSessionLimitsErrorResponse.getId();

    /**
     * Id-only constructor: no payload is handed to the parent.
     */
    public SetSessionLimitsErrorResponse() {
        super(ID);
    }

    public SetSessionLimitsErrorResponse(GameError data) {
        super(ID, data);
    }
}
