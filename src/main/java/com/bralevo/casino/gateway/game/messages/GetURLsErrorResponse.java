/*
 * Wraps a GameError payload as the error reply for the client URL lookup, taking its id from the
 * enum's UMS entries. GetURLsResponse carries the success payload.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Client URLs error response.
 */
public class GetURLsErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.UMSGetURLSErrorResponse.getId();

    public GetURLsErrorResponse() {
        super(ID);
    }

    public GetURLsErrorResponse(GameError data) {
        super(ID, data);
    }
}
