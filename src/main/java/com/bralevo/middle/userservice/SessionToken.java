package com.bralevo.middle.userservice;

/**
 * A session token issued at login, with the user name and currency it was issued for; either may
 * be null when the server does not send it.
 */
public class SessionToken {

    private final String token;
    private final String userName;
    private final String currencyId;

    public SessionToken(String token, String userName, String currencyId) {
        this.token = token;
        this.userName = userName;
        this.currencyId = currencyId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getCurrencyId() {
        return currencyId;
    }
}
