/*
 * Wraps a CloseSingleInstanceInfo payload as the successful reply to a close-single-instance
 * request, tagged with the duplicate-response id. The error reply carries the same payload type
 * under another id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.CloseSingleInstanceInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Answer to closing another instance of a game.
 */
public class CloseSingleInstanceResponse extends DataResponseMessage<CloseSingleInstanceInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoCloseSingleInstanceGameDuplicateResponse.getId();

    /**
     * Leaves the payload unset. Callers that need data use the other constructor.
     */
    public CloseSingleInstanceResponse() {
        super(ID);
    }

    public CloseSingleInstanceResponse(CloseSingleInstanceInfo data) {
        super(ID, data);
    }
}
