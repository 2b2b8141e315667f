/*
 * Response wrapping a BlackJackInputResultInfo payload. BlackJackDealResponse uses the same
 * payload type, so the message id from the casino enum is what separates the two.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.mhbj.response.BlackJackInputResultInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Result of a blackjack input.
 */
public class BlackJackInputResultResponse extends DataResponseMessage<BlackJackInputResultInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackInputResultResponse.getId();

    public BlackJackInputResultResponse() {
        super(ID);
    }

    public BlackJackInputResultResponse(BlackJackInputResultInfo data) {
        super(ID, data);
    }
}
