/*
 * Wraps a GameError in a DataResponseMessage tagged with the SystemBalanceBreakdownErrorResponse
 * id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Balance breakdown error response.
 */
public class BalanceBreakdownErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once at class load; both constructors use it, so the message carries this same id with
     * or without data.
     */
    public static final Integer ID = MessagesEnumCasino.SystemBalanceBreakdownErrorResponse.getId();

    public BalanceBreakdownErrorResponse() {
        super(ID);
    }

    public BalanceBreakdownErrorResponse(GameError data) {
        super(ID, data);
    }
}
