/*
 * Asks for the free spins bonus coin size. It adds no fields, so everything it holds beyond its id
 * comes from the parent request.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for the coin size of the free spins bonus.
 */
public class FreeSpinsBonusCoinsizeRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoFreeSpinsBonusCoinsizeRequest.getId();

    public FreeSpinsBonusCoinsizeRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        // The class holds no fields of its own, so only the parent's text appears inside the
        // brackets.
        return "FreeSpinsBonusCoinsizeRequest [" + super.toString() + "]";
    }
}
