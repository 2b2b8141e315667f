/*
 * Asks for a logout with one integer type code, under the id of the system logout request.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Logs the player out of the casino; the type tells which sessions end.
 */
public class LogoutRequest extends RequestMessage {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.SystemLogoutRequest.getId();

    /**
     * Not range-checked here; the no-arg constructor leaves it at 0.
     */
    private int logoutType;

    public LogoutRequest() {
        super(ID);
    }

    public LogoutRequest(int logoutType) {
        super(ID);
        this.logoutType = logoutType;
    }

    public int getLogoutType() {
        return logoutType;
    }

    public void setLogoutType(int logoutType) {
        this.logoutType = logoutType;
    }

    @Override
    public String toString() {
        // Appends the base message's own string inside the brackets, after the type, so the output
        // nests.
        return "LogoutRequest [logoutType=" + logoutType + ", " + super.toString() + "]";
    }
}
