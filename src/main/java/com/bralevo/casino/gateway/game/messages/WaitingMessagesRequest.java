/*
 * A game request naming the message types to fetch as a list of strings; neither constructor sets
 * a window id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import java.util.List;

/**
 * Asks for the messages waiting for the player.
 */
public class WaitingMessagesRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoWaitingMessagesRequest.getId();

    /**
     * Kept as the caller's list, not copied, so later changes to that list show here; it is null
     * when the no-argument constructor is used.
     */
    private List<String> messageTypes;

    public WaitingMessagesRequest() {
        super(ID);
    }

    public WaitingMessagesRequest(List<String> messageTypes) {
        super(ID);
        this.messageTypes = messageTypes;
    }

    public List<String> getMessageTypes() {
        return messageTypes;
    }

    public void setMessageTypes(List<String> messageTypes) {
        this.messageTypes = messageTypes;
    }

    @Override
    public String toString() {
        return "WaitingMessagesRequest [messageTypes=" + messageTypes + ", " + super.toString() + "]";
    }
}
