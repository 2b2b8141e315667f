/*
 * Response message carrying a CloseGameInfo payload. Both constructors stamp it with the
 * close-game id from the casino message enum, so an instance always carries that id, with or
 * without data.
 */
package com.bralevo.casino.gateway.gts.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.CloseGameInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Answer to closing a game.
 */
public class CommonCloseGameResponse extends DataResponseMessage<CloseGameInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * The client type resolver reads this public static Number field to register the class under
     * its id.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoGtsCommonCloseGameResponse.getId();

    public CommonCloseGameResponse() {
        super(ID);
    }

    public CommonCloseGameResponse(CloseGameInfo data) {
        super(ID, data);
    }
}
