/*
 * Asks for all of the player's bonuses. Its id comes from the enum's System entries rather than
 * the Casino ones, and the only data it sets is the parent's window id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for all bonuses of the player.
 */
public class GetAllBonusesRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.SystemGetAllBonusesRequest.getId();

    public GetAllBonusesRequest() {
        super(ID);
    }

    /**
     * Stores the window id through the parent's setter.
     */
    public GetAllBonusesRequest(String windowId) {
        super(ID);
        setWindowId(windowId);
    }

    @Override
    public String toString() {
        return "GetAllBonusesRequest [" + super.toString() + "]";
    }
}
