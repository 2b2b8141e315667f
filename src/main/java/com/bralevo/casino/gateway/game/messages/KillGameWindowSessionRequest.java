/*
 * Ends one game window session under the kill window session request id, naming the game by its
 * short name and the session by its id. Both values can be set at once in the constructor or
 * separately through the setters.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Ends the window session of a game.
 */
public class KillGameWindowSessionRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoKillWindowSessionRequest.getId();

    private String gameShortName;
    /**
     * Identifies the session to end. Unlike the parent's window id, it is a field of this class
     * and is not set through setWindowId.
     */
    private String windowSessionId;

    public KillGameWindowSessionRequest() {
        super(ID);
    }

    /**
     * Takes the game name first and the session id second. Both are Strings, so swapping the two
     * arguments would still compile.
     */
    public KillGameWindowSessionRequest(String gameShortName, String windowSessionId) {
        super(ID);
        this.gameShortName = gameShortName;
        this.windowSessionId = windowSessionId;
    }

    public String getGameShortName() {
        return gameShortName;
    }

    public void setGameShortName(String gameShortName) {
        this.gameShortName = gameShortName;
    }

    public String getWindowSessionId() {
        return windowSessionId;
    }

    public void setWindowSessionId(String windowSessionId) {
        this.windowSessionId = windowSessionId;
    }

    @Override
    public String toString() {
        // Prints the game name, then the session id, then the parent's text.
        return "KillGameWindowSessionRequest [gameShortName=" + gameShortName + ", windowSessionId=" + windowSessionId + ", " + super.toString() + "]";
    }
}
