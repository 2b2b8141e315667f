/*
 * An error response whose payload is a DialogMessageInfo rather than a GameError. The non-error
 * reality-check response uses the same payload type, so only the message id from the casino enum
 * tells the two apart.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.DialogMessageInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * UK reality check error response.
 */
public class UKRealityCheckResponsibleGamingErrorResponse extends DataResponseMessage<DialogMessageInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoUKRealityCheckResponsibleGamingErrorResponse.getId();

    public UKRealityCheckResponsibleGamingErrorResponse() {
        super(ID);
    }

    public UKRealityCheckResponsibleGamingErrorResponse(DialogMessageInfo data) {
        super(ID, data);
    }
}
