/*
 * Sends a LogoutInfo to the client under the system logout-notice id; the payload has no fields,
 * so the message type alone carries the meaning.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.LogoutInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Tells the client that the casino logged the player out.
 */
public class LogoutNotification extends DataResponseMessage<LogoutInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * The same id for every instance, passed on by both constructors.
     */
    public static final Integer ID = MessagesEnum.SystemLogoutNotification.getId();

    public LogoutNotification() {
        super(ID);
    }

    public LogoutNotification(LogoutInfo data) {
        super(ID, data);
    }
}
