/*
 * Asks the server to close another open instance of a game, named by its short name, under the
 * duplicate request id. The enum entries for CloseSingleInstanceResponse and
 * CloseSingleInstanceErrorResponse share the same CloseSingleInstanceGameDuplicate prefix.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Closes another instance of the game the player opens.
 */
public class CloseSingleInstanceRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoCloseSingleInstanceGameDuplicateRequest.getId();

    /**
     * Stays null after the no-argument constructor until setGameShortName is called.
     */
    private String gameShortName;

    public CloseSingleInstanceRequest() {
        super(ID);
    }

    public CloseSingleInstanceRequest(String gameShortName) {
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
        // Shows the game short name, which may print as null, followed by the parent's text.
        return "CloseSingleInstanceRequest [gameShortName=" + gameShortName + ", " + super.toString() + "]";
    }
}
