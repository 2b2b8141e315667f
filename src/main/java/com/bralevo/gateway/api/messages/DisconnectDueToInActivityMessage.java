package com.bralevo.gateway.api.messages;

import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Tells the client that the gateway closes the connection because the player was idle too long.
 */
public class DisconnectDueToInActivityMessage extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.DisconnectDueToInactivity.getId();

    public DisconnectDueToInActivityMessage() {
        super(ID);
    }

    @Override
    public String toString() {
        return "DisconnectDueToInActivityMessage [" + super.toString() + "]";
    }
}
