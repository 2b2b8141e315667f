/*
 * Wraps a BrokenGamesListInfo in a DataResponseMessage tagged with the
 * CasinoBrokenGamesListResponse id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.BrokenGamesListInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * The games the player left unfinished.
 */
public class BrokenGamesListResponse extends DataResponseMessage<BrokenGamesListInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once at class load; both constructors pass it to the parent, so the id is the same
     * whether or not data is given.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoBrokenGamesListResponse.getId();

    public BrokenGamesListResponse() {
        super(ID);
    }

    public BrokenGamesListResponse(BrokenGamesListInfo data) {
        super(ID, data);
    }
}
