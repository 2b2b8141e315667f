/*
 * Response carrying a GameError payload under the table-money-transaction error id. The same
 * GameError type also backs the session-limits and blackjack error responses.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Table money transaction error response.
 */
public class TableMoneyTransactionErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoTableMoneyTransactionErrorResponse.getId();

    /**
     * Id-only constructor; no payload is passed on.
     */
    public TableMoneyTransactionErrorResponse() {
        super(ID);
    }

    public TableMoneyTransactionErrorResponse(GameError data) {
        super(ID, data);
    }
}
