/*
 * Wraps a GameError payload as the game login error reply. GameError is shared with several other
 * error replies, so the enum id is what marks this one.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Game login error response.
 */
public class GameLoginErrorResponse extends DataResponseMessage<GameError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGameLoginErrorResponse.getId();

    public GameLoginErrorResponse() {
        super(ID);
    }

    public GameLoginErrorResponse(GameError data) {
        super(ID, data);
    }
}
