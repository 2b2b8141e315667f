/*
 * Response wrapping a TableMoneyTransactionInfo payload under the table-money-transaction response
 * id from the casino message enum; the one-argument constructor hands the payload to the parent
 * unchanged.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.TableMoneyTransactionInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Table money transaction response.
 */
public class TableMoneyTransactionResponse extends DataResponseMessage<TableMoneyTransactionInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoTableMoneyTransactionResponse.getId();

    public TableMoneyTransactionResponse() {
        super(ID);
    }

    public TableMoneyTransactionResponse(TableMoneyTransactionInfo data) {
        super(ID, data);
    }
}
