/*
 * Wraps a GetBonusesByContextInfo payload, the player's bonuses for a game's context, in a
 * response tagged with the by-context response id. The class adds no state of its own.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.GetBonusesByContextInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Bonuses of the player in the game's context.
 */
public class GetBonusesByContextResponse extends DataResponseMessage<GetBonusesByContextInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGetBonusesByContextResponse.getId();

    public GetBonusesByContextResponse() {
        super(ID);
    }

    /**
     * Passes the id and the bonus payload to the parent in one call.
     */
    public GetBonusesByContextResponse(GetBonusesByContextInfo data) {
        super(ID, data);
    }
}
