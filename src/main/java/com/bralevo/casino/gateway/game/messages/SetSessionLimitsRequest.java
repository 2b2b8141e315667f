/*
 * A game request carrying two session limits, a boxed Integer time limit that may be null and a
 * primitive long loss limit, next to the window id set through the parent's setter.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Sets the time and loss limits of the session.
 */
public class SetSessionLimitsRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSetSessionLimitsRequest.getId();

    /**
     * Boxed, so it is null when the no-argument constructor is used; unboxing a null value to int
     * throws NullPointerException.
     */
    private Integer timeLimit;
    /**
     * Primitive, so it defaults to 0 and cannot express an absent limit.
     */
    private long lossLimit;

    public SetSessionLimitsRequest() {
        super(ID);
    }

    public SetSessionLimitsRequest(String windowId, Integer timeLimit, long lossLimit) {
        super(ID);
        setWindowId(windowId);
        this.timeLimit = timeLimit;
        this.lossLimit = lossLimit;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getLossLimit() {
        return lossLimit;
    }

    public void setLossLimit(long lossLimit) {
        this.lossLimit = lossLimit;
    }

    @Override
    public String toString() {
        // A null time limit is printed as timeLimit=null.
        return "SetSessionLimitsRequest [timeLimit=" + timeLimit + ", lossLimit=" + lossLimit + ", " + super.toString() + "]";
    }
}
