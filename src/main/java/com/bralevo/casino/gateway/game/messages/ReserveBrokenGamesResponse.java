/*
 * Wraps a ReserveBrokenGamesInfo payload as the successful reply to reserving an unfinished game,
 * under its own response id. The error case reuses the shared GameError type.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.ReserveBrokenGamesInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Answer to reserving an unfinished game.
 */
public class ReserveBrokenGamesResponse extends DataResponseMessage<ReserveBrokenGamesInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoReserveBrokenGamesResponse.getId();

    public ReserveBrokenGamesResponse() {
        super(ID);
    }

    public ReserveBrokenGamesResponse(ReserveBrokenGamesInfo data) {
        super(ID, data);
    }
}
