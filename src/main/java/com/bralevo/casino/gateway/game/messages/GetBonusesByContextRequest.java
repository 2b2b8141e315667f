/*
 * Asks for the player's bonuses in one game's context, naming the game by its short name under the
 * bonuses-by-context request id. GetBonusesByContextResponse carries the matching info payload.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for the player's bonuses in the context of a game.
 */
public class GetBonusesByContextRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGetBonusesByContextRequest.getId();

    /**
     * Null until it is given. It is the only field this class adds.
     */
    private String gameShortName;

    public GetBonusesByContextRequest() {
        super(ID);
    }

    /**
     * Sets the game name only, leaving the window id unset.
     */
    public GetBonusesByContextRequest(String gameShortName) {
        super(ID);
        this.gameShortName = gameShortName;
    }

    public String getGameShortName() {
        return gameShortName;
    }

    public void setGameShortName(String gameShortName) {
        this.gameShortName = gameShortName;
    }

    @Override
    public String toString() {
        // Prints the short name, then the parent's text.
        return "GetBonusesByContextRequest [gameShortName=" + gameShortName + ", " + super.toString() + "]";
    }
}
