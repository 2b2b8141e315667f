/*
 * Wraps a CloseSingleInstanceInfo payload as the error reply to a close-single-instance request,
 * using the duplicate-error id from the enum. It has the same payload type as
 * CloseSingleInstanceResponse and differs from it only in that id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.CloseSingleInstanceInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Error answer to closing another instance of a game.
 */
public class CloseSingleInstanceErrorResponse extends DataResponseMessage<CloseSingleInstanceInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Differs from the success reply's id, which is what tells these two otherwise identical
     * classes apart.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoCloseSingleInstanceGameDuplicateErrorResponse.getId();

    public CloseSingleInstanceErrorResponse() {
        super(ID);
    }

    public CloseSingleInstanceErrorResponse(CloseSingleInstanceInfo data) {
        super(ID, data);
    }
}
