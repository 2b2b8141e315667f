/*
 * Carries the session token, user name, currency code and previous login time as plain strings.
 * They are filled either all at once by the four-argument constructor or one at a time through the
 * setters, and the no-argument constructor leaves all four null.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * What the UMS answers to a successful login.
 */
public class LoginResponseInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String sessionToken;
    private String username;
    private String currencyCode;
    /**
     * Kept as a string; this class parses no date, so the format is whatever the sender supplied.
     */
    private String previousLoginTime;

    public LoginResponseInfo() {
    }

    /**
     * All four arguments are strings in the order token, user name, currency, previous login time,
     * so a swap still compiles.
     */
    public LoginResponseInfo(String sessionToken, String username, String currencyCode, String previousLoginTime) {
        this.sessionToken = sessionToken;
        this.username = username;
        this.currencyCode = currencyCode;
        this.previousLoginTime = previousLoginTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPreviousLoginTime() {
        return previousLoginTime;
    }

    public void setPreviousLoginTime(String previousLoginTime) {
        this.previousLoginTime = previousLoginTime;
    }

    @Override
    public String toString() {
        // Prints the session token in full, next to the other three fields.
        return "LoginResponseInfo [sessionToken=" + sessionToken + ", username=" + username + ", currencyCode=" + currencyCode + ", previousLoginTime=" + previousLoginTime + "]";
    }
}
