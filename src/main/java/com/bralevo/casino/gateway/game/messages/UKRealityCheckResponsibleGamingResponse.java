/*
 * Response carrying a DialogMessageInfo payload under the reality-check response id.
 * UKRealityCheckResponsibleGamingErrorResponse shares that payload type, so the message id from
 * the casino enum is what separates them.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.DialogMessageInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * UK reality check dialog.
 */
public class UKRealityCheckResponsibleGamingResponse extends DataResponseMessage<DialogMessageInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoUKRealityCheckResponsibleGamingResponse.getId();

    public UKRealityCheckResponsibleGamingResponse() {
        super(ID);
    }

    public UKRealityCheckResponsibleGamingResponse(DialogMessageInfo data) {
        super(ID, data);
    }
}
