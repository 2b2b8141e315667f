/*
 * Error response with a GameError payload under the blackjack deal error id from the casino
 * message enum; the blackjack input error response uses the same payload type.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Blackjack deal error response.
 */
public class BlackJackDealErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackDealErrorResponse.getId();

    public BlackJackDealErrorResponse() {
        super(ID);
    }

    public BlackJackDealErrorResponse(GameError data) {
        super(ID, data);
    }
}
