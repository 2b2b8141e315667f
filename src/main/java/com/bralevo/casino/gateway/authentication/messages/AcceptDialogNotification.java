/*
 * Wraps an AcceptDialogInfo in a DataResponseMessage tagged with the CasinoDialogNotification id.
 */
package com.bralevo.casino.gateway.authentication.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.AcceptDialogInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * A dialog the player must accept.
 */
public class AcceptDialogNotification extends DataResponseMessage<AcceptDialogInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once at class load from MessagesEnumCasino; both constructors pass it to the parent, so
     * every instance carries the same id.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoDialogNotification.getId();

    public AcceptDialogNotification() {
        super(ID);
    }

    public AcceptDialogNotification(AcceptDialogInfo data) {
        super(ID, data);
    }
}
