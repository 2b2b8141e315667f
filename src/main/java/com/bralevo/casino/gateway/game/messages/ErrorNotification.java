/*
 * Wraps an ErrorNotificationInfo payload in a message tagged with the casino error notification
 * id. The payload type comes from the notification package rather than the response one.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * An error the game server reports on its own.
 */
public class ErrorNotification extends DataResponseMessage<ErrorNotificationInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoErrorNotification.getId();

    public ErrorNotification() {
        super(ID);
    }

    /**
     * Passes the id and payload straight to the parent without inspecting the payload.
     */
    public ErrorNotification(ErrorNotificationInfo data) {
        super(ID, data);
    }
}
