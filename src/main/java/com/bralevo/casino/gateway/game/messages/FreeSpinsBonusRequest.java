/*
 * Asks for the free spins bonus with nothing but its message id. Any window id comes from the
 * parent request.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for the free spins bonus.
 */
public class FreeSpinsBonusRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoFreeSpinsBonusRequest.getId();

    public FreeSpinsBonusRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        // Shows only the parent's text, since the class adds no fields.
        return "FreeSpinsBonusRequest [" + super.toString() + "]";
    }
}
