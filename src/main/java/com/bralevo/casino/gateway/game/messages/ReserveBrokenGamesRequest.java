/*
 * Reserves an unfinished game so it can be resumed, naming it by its short name under the reserve
 * broken games request id. Its reply classes carry either ReserveBrokenGamesInfo or a GameError.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Reserves an unfinished game so it can be resumed.
 */
public class ReserveBrokenGamesRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoReserveBrokenGamesRequest.getId();

    /**
     * Null until set. This is the only data the class adds to the parent request.
     */
    private String gameShortName;

    public ReserveBrokenGamesRequest() {
        super(ID);
    }

    /**
     * Sets only the game name. Unlike ChatRequest, no window id is set here.
     */
    public ReserveBrokenGamesRequest(String gameShortName) {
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
        return "ReserveBrokenGamesRequest [gameShortName=" + gameShortName + ", " + super.toString() + "]";
    }
}
