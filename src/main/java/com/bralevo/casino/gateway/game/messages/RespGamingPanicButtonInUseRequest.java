/*
 * Tells the server that the player pressed the panic button. The message has no fields, so the id
 * alone carries the event, along with whatever the parent request holds.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Tells the server that the player pressed the panic button.
 */
public class RespGamingPanicButtonInUseRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRespGamingPanicButtonInUseRequest.getId();

    public RespGamingPanicButtonInUseRequest() {
        super(ID);
    }

    @Override
    public String toString() {
        // Shows only the parent's text, since nothing else is stored.
        return "RespGamingPanicButtonInUseRequest [" + super.toString() + "]";
    }
}
