/*
 * Wraps an ExtendedGameAdvisorInfo payload in a response tagged with the extended game advisor
 * response id. By its enum id it is the response-side counterpart of ExtendedGameAdvisorRequest.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.ExtendedGameAdvisorInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Game advisor response.
 */
public class ExtendedGameAdvisorResponse extends DataResponseMessage<ExtendedGameAdvisorInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoExtendedGameAdvisorResponse.getId();

    public ExtendedGameAdvisorResponse() {
        super(ID);
    }

    /**
     * Sets both the id and the payload in one step. The no-argument form carries the id alone.
     */
    public ExtendedGameAdvisorResponse(ExtendedGameAdvisorInfo data) {
        super(ID, data);
    }
}
