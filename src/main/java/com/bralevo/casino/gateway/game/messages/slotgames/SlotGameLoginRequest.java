/*
 * A login request for a slot game. It sets the window id, game name, technology and four bet
 * bounds through setters inherited from AbstractGameLoginRequest, and keeps a game version and a
 * coin size itself. Its own fields and toString match TableGameLoginRequest; the two differ in
 * message id and in this one taking a window id.
 */
package com.bralevo.casino.gateway.game.messages.slotgames;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameLoginRequest;

/**
 * Logs in to a slot game.
 */
public class SlotGameLoginRequest extends AbstractGameLoginRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSlotGameLoginRequest.getId();

    private String gameVersion;
    private long coinSize;

    public SlotGameLoginRequest() {
        super(ID);
    }

    /**
     * Each parameter goes to one setter in the order given. No bound is compared with another, so
     * a minBet above maxBet passes through unchanged.
     */
    public SlotGameLoginRequest(String windowId, String gameShortName, String gameTechnology, long minBet, long maxBet, long minPosBet, long maxPosBet, String gameVersion, long coinSize) {
        super(ID);
        setWindowId(windowId);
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
        return "SlotGameLoginRequest [gameVersion=" + gameVersion + ", coinSize=" + coinSize + ", " + super.toString() + "]";
    }
}
