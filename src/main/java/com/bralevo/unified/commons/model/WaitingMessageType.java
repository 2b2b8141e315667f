/*
 * Waiting message kinds, named by the lowercased constant, e.g. before_logout.
 */
package com.bralevo.unified.commons.model;

public enum WaitingMessageType {
    LOGIN,
    BONUS,
    ALERT,
    LOGOUT,
    BEFORE_LOGOUT;

    public String getName() {
        return name().toLowerCase();
    }
}
