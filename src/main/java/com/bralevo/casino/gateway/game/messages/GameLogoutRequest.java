/*
 * Logs the player out of one game, named by its short name, under the game logout request id. Like
 * the other short-name requests, it stores the name in its own field beside the parent's data.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Logs out of a game.
 */
public class GameLogoutRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGameLogoutRequest.getId();

    /**
     * Left null by the no-argument constructor until the setter fills it.
     */
    private String gameShortName;

    public GameLogoutRequest() {
        super(ID);
    }

    public GameLogoutRequest(String gameShortName) {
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
        // Prints the short name before the parent's description.
        return "GameLogoutRequest [gameShortName=" + gameShortName + ", " + super.toString() + "]";
    }
}
