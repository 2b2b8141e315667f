/*
 * Response wrapping a WaitingMessagesInfo payload under the waiting-messages response id from the
 * casino message enum; the one-argument constructor hands the payload to the parent.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.WaitingMessagesInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Messages waiting for the player.
 */
public class WaitingMessagesResponse extends DataResponseMessage<WaitingMessagesInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoWaitingMessagesResponse.getId();

    public WaitingMessagesResponse() {
        super(ID);
    }

    public WaitingMessagesResponse(WaitingMessagesInfo data) {
        super(ID, data);
    }
}
