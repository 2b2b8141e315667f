/*
 * Wraps an ItalyGameModeInfo payload under the Italy fun bonus game mode response id, even though
 * the class name leaves out the fun bonus part. It adds nothing to the parent.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.ItalyGameModeInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * The Italian game mode.
 */
public class ItalyGameModeResponse extends DataResponseMessage<ItalyGameModeInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoItalyFunBonusGameModeResponse.getId();

    public ItalyGameModeResponse() {
        super(ID);
    }

    public ItalyGameModeResponse(ItalyGameModeInfo data) {
        super(ID, data);
    }
}
