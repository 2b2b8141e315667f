/*
 * Asks for game advisor data. On top of what the parent request holds, it carries a token, a
 * numeric timestamp and a game id. All three can be given at once through the constructor or one
 * at a time through the setters.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Asks for the game advisor tabs.
 */
public class ExtendedGameAdvisorRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoExtendedGameAdvisorRequest.getId();

    /**
     * Like gameId, this is null after the no-argument constructor until it is set.
     */
    private String token;
    /**
     * A primitive long, so it reads 0 rather than null until set. This class does not fix its
     * unit.
     */
    private long timestamp;
    private String gameId;

    public ExtendedGameAdvisorRequest() {
        super(ID);
    }

    /**
     * Fills all three fields. The parent's window id is not set here.
     */
    public ExtendedGameAdvisorRequest(String token, long timestamp, String gameId) {
        super(ID);
        this.token = token;
        this.timestamp = timestamp;
        this.gameId = gameId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        // Lists token, timestamp and gameId in that order, then the parent's text.
        return "ExtendedGameAdvisorRequest [token=" + token + ", timestamp=" + timestamp + ", gameId=" + gameId + ", " + super.toString() + "]";
    }
}
