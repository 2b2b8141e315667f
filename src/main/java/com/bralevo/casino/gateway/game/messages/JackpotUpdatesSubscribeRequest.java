/*
 * Subscribes to jackpot updates with no fields of its own. The message is just its id plus
 * whatever the parent request holds.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Subscribes to jackpot updates.
 */
public class JackpotUpdatesSubscribeRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoJackpotUpdatesSubscribeRequest.getId();

    public JackpotUpdatesSubscribeRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        // Shows only the parent's text inside the brackets.
        return "JackpotUpdatesSubscribeRequest [" + super.toString() + "]";
    }
}
