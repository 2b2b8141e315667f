/*
 * Wraps a BalanceBreakdownInfo in a DataResponseMessage tagged with the CasinoGSBBreakdownResponse
 * id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.BalanceBreakdownInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Balance breakdown response with the golden chip bonuses.
 */
public class BalanceBreakdownResponse extends DataResponseMessage<BalanceBreakdownInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once at class load; the no-arg constructor also passes it, so a message built before
     * its data is attached still has this id.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoGSBBreakdownResponse.getId();

    public BalanceBreakdownResponse() {
        super(ID);
    }

    public BalanceBreakdownResponse(BalanceBreakdownInfo data) {
        super(ID, data);
    }
}
