/*
 * Asks for the bet limits of one game, named by its short name, under the game limits request id.
 * The response class in the same id family, GameLimitsResponse, carries a GameLimitsInfo payload.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for the bet limits of a game.
 */
public class GameLimitsRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoGameLimitsRequest.getId();

    /**
     * Null after the no-argument constructor until set. Nothing here checks that it is present.
     */
    private String gameShortName;

    public GameLimitsRequest() {
        super(ID);
    }

    /**
     * Unlike ChatRequest, this constructor does not set a window id.
     */
    public GameLimitsRequest(String gameShortName) {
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
        return "GameLimitsRequest [gameShortName=" + gameShortName + ", " + super.toString() + "]";
    }
}
