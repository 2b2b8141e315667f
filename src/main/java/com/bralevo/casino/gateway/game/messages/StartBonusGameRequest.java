/*
 * A game request with no fields of its own, so the message id and the window id are all it
 * carries.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Starts the bonus game.
 */
public class StartBonusGameRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoStartBonusGameRequest.getId();

    public StartBonusGameRequest() {
        super(ID);
    }

    /**
     * Only this constructor sets a window id; the no-argument one leaves it to setWindowId.
     */
    public StartBonusGameRequest(String windowId) {
        super(ID);
        setWindowId(windowId);
    }

    @Override
    public String toString() {
        return "StartBonusGameRequest [" + super.toString() + "]";
    }
}
