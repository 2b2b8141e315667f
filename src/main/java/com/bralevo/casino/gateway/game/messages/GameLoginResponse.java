/*
 * Wraps a GameLoginInfo payload as the successful game login reply under the game login response
 * id. The error case has its own class with a GameError payload.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GameLoginInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Game login response.
 */
public class GameLoginResponse extends DataResponseMessage<GameLoginInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGameLoginResponse.getId();

    public GameLoginResponse() {
        super(ID);
    }

    public GameLoginResponse(GameLoginInfo data) {
        super(ID, data);
    }
}
