/*
 * Wraps a DialogMessageInfo payload as a dialog error reply. It has the same payload type as
 * DialogMessageResponse, and only its enum id sets it apart.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.DialogMessageInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Dialog message error response.
 */
public class DialogMessageErrorResponse extends DataResponseMessage<DialogMessageInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once at class initialization and passed to the parent by both constructors.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoDialogMessageErorResponse.getId();

    public DialogMessageErrorResponse() {
        super(ID);
    }

    public DialogMessageErrorResponse(DialogMessageInfo data) {
        super(ID, data);
    }
}
