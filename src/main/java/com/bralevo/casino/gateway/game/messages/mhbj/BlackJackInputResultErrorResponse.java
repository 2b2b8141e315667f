/*
 * Error response with a GameError payload under the blackjack input-result error id from the
 * casino message enum.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Error answer to a blackjack input.
 */
public class BlackJackInputResultErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackInputResultErrorResponse.getId();

    /**
     * Id-only constructor; no payload reaches the parent.
     */
    public BlackJackInputResultErrorResponse() {
        super(ID);
    }

    public BlackJackInputResultErrorResponse(GameError data) {
        super(ID, data);
    }
}
