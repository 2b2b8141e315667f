package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.mhbj.response.BlackJackInputResultInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * The cards of a deal: each player's first card, then each player's second, then the dealer's.
 */
public class BlackJackDealResponse extends DataResponseMessage<BlackJackInputResultInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackDealResponse.getId();

    public BlackJackDealResponse() {
        super(ID);
    }

    public BlackJackDealResponse(BlackJackInputResultInfo data) {
        super(ID, data);
    }
}
