/*
 * Wraps a GameLimitsInfo payload holding the game's bet limits in a response tagged with the game
 * limits response id. It adds nothing else to the parent.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Bet limits of the game.
 */
public class GameLimitsResponse extends DataResponseMessage<GameLimitsInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGameLimitsResponse.getId();

    public GameLimitsResponse() {
        super(ID);
    }

    public GameLimitsResponse(GameLimitsInfo data) {
        super(ID, data);
    }
}
