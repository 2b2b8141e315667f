/*
 * A login request for a table game. It fills the game name, technology and four bet bounds held by
 * AbstractGameLoginRequest through that class's setters, and keeps a game version and a coin size
 * itself. Its toString lists those two fields before the parent's text.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Logs in to a table game.
 */
public class TableGameLoginRequest extends AbstractGameLoginRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoTableGameLoginRequest.getId();

    private String gameVersion;
    /**
     * A plain long, so it is 0 when the no-argument constructor is used.
     */
    private long coinSize;

    public TableGameLoginRequest() {
        super(ID);
    }

    /**
     * Takes no window id. The parent's fields are set one by one through setters, in the order of
     * the parameters, and none of the bounds is compared with another.
     */
    public TableGameLoginRequest(String gameShortName, String gameTechnology, long minBet, long maxBet, long minPosBet, long maxPosBet, String gameVersion, long coinSize) {
        super(ID);
        setGameShortName(gameShortName);
        setGameTechnology(gameTechnology);
        setMinBet(minBet);
        setMaxBet(maxBet);
        setMinPosBet(minPosBet);
        setMaxPosBet(maxPosBet);
        this.gameVersion = gameVersion;
        this.coinSize = coinSize;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public long getCoinSize() {
        return coinSize;
    }

    public void setCoinSize(long coinSize) {
        this.coinSize = coinSize;
    }

    @Override
    public String toString() {
        return "TableGameLoginRequest [gameVersion=" + gameVersion + ", coinSize=" + coinSize + ", " + super.toString() + "]";
    }
}
