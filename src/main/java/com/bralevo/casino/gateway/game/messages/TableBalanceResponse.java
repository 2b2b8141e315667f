/*
 * Wraps a TableBalanceInfo payload under the id of the CasinoTabelBalanceResponse entry of the
 * casino message enum.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.TableBalanceInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Balance of the player at the table.
 */
public class TableBalanceResponse extends DataResponseMessage<TableBalanceInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoTabelBalanceResponse.getId();

    /**
     * Id-only constructor; no payload is passed to the parent.
     */
    public TableBalanceResponse() {
        super(ID);
    }

    public TableBalanceResponse(TableBalanceInfo data) {
        super(ID, data);
    }
}
