/*
 * Records one player preference as an int code for a given window, under the log user preferences
 * request id. The window id goes to the parent and the code stays in this class.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Logs a preference of the player.
 */
public class LogUserPreferencesRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoLogUserPreferencesRequest.getId();

    /**
     * 0 when built without arguments until it is set. The codes are not defined in this class.
     */
    private int preference;

    public LogUserPreferencesRequest() {
        super(ID);
    }

    /**
     * Sets the parent's window id first, then the preference, so a single call fills both.
     */
    public LogUserPreferencesRequest(String windowId, int preference) {
        super(ID);
        setWindowId(windowId);
        this.preference = preference;
    }

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    @Override
    public String toString() {
        return "LogUserPreferencesRequest [preference=" + preference + ", " + super.toString() + "]";
    }
}
