/*
 * A game request with no fields of its own, tagged with the CasinoBrokenGamesListRequest id and
 * addressed to a window through the inherited window id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for the games the player left unfinished.
 */
public class BrokenGamesListRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBrokenGamesListRequest.getId();

    public BrokenGamesListRequest() {
        super(ID);
    }

    /**
     * The id must go to super first, because the constructor call comes first; the window id is
     * then set through the inherited setter.
     */
    public BrokenGamesListRequest(String windowId) {
        super(ID);
        setWindowId(windowId);
    }

    @Override
    public String toString() {
        // Nests the parent's text, for example BrokenGamesListRequest [AbstractGameRequest
        // [windowId=w1, ...]].
        return "BrokenGamesListRequest [" + super.toString() + "]";
    }
}
