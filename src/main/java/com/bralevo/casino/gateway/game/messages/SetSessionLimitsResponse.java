/*
 * Response tagged with the session-limits response id; its SetSessionLimitsInfo payload is passed
 * through the one-argument constructor.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.SetSessionLimitsInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Set session limits response.
 */
public class SetSessionLimitsResponse extends DataResponseMessage<SetSessionLimitsInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSetSessionLimitsResponse.getId();

    /**
     * Only the id reaches the parent; no payload is given.
     */
    public SetSessionLimitsResponse() {
        super(ID);
    }

    public SetSessionLimitsResponse(SetSessionLimitsInfo data) {
        super(ID, data);
    }
}
