/*
 * An error response whose payload is a dedicated WaitingMessagesError rather than the shared
 * GameError; its id comes from the CasinoWaitingMessagesError entry of the casino message enum.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.WaitingMessagesError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Waiting messages error response.
 */
public class WaitingMessagesErrorResponse extends DataResponseMessage<WaitingMessagesError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoWaitingMessagesError.getId();

    public WaitingMessagesErrorResponse() {
        super(ID);
    }

    public WaitingMessagesErrorResponse(WaitingMessagesError data) {
        super(ID, data);
    }
}
