/*
 * A game request that carries a self-exclusion length in minutes as an int, next to the window id
 * held by AbstractGameRequest; its toString puts its own field before the parent's text.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Excludes the player from play for some minutes.
 */
public class SelfExcludeRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSelfExcludeRequest.getId();

    /**
     * A plain int, so it is 0 until set when the no-argument constructor is used; no range or sign
     * check is made here.
     */
    private int exclusionInMinutes;

    public SelfExcludeRequest() {
        super(ID);
    }

    public SelfExcludeRequest(String windowId, int exclusionInMinutes) {
        super(ID);
        setWindowId(windowId);
        this.exclusionInMinutes = exclusionInMinutes;
    }

    public int getExclusionInMinutes() {
        return exclusionInMinutes;
    }

    public void setExclusionInMinutes(int exclusionInMinutes) {
        this.exclusionInMinutes = exclusionInMinutes;
    }

    @Override
    public String toString() {
        // With 30 minutes this yields "SelfExcludeRequest [exclusionInMinutes=30, " followed by
        // the parent's string and "]".
        return "SelfExcludeRequest [exclusionInMinutes=" + exclusionInMinutes + ", " + super.toString() + "]";
    }
}
