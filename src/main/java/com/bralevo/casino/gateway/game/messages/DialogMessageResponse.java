/*
 * Wraps a DialogMessageInfo payload as a dialog message from the game server, tagged with the
 * dialog response id. DialogMessageErrorResponse uses the same payload under a different id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.DialogMessageInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * A dialog message of the game server.
 */
public class DialogMessageResponse extends DataResponseMessage<DialogMessageInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoDialogMessageResponse.getId();

    public DialogMessageResponse() {
        super(ID);
    }

    /**
     * Takes the dialog content ready-made. No check on null data is done here.
     */
    public DialogMessageResponse(DialogMessageInfo data) {
        super(ID, data);
    }
}
