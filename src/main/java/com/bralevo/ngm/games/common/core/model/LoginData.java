/*
 * Holds the session id, which the casino login helper sets to each new window id, and the user
 * name it builds its storage keys from.
 */
package com.bralevo.ngm.games.common.core.model;

public class LoginData {

    protected String sessionId;
    protected String userName;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
