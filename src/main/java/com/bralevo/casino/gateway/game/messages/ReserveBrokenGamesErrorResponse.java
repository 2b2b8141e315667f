/*
 * Wraps a shared GameError payload as the error reply to reserving an unfinished game. The success
 * reply is ReserveBrokenGamesResponse, which has its own info type.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Error answer to reserving an unfinished game.
 */
public class ReserveBrokenGamesErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoReserveBrokenGamesErrorResponse.getId();

    public ReserveBrokenGamesErrorResponse() {
        super(ID);
    }

    public ReserveBrokenGamesErrorResponse(GameError data) {
        super(ID, data);
    }
}
