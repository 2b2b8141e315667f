package com.bralevo.unified.commons.model;

/**
 * The player's session: whether logged in, the credentials and the balances.
 */
public class UserInfo {

    private boolean loggedIn;
    private final LoginCredentials loginCredentials = new LoginCredentials();
    private final BalanceInfo balanceInfo = new BalanceInfo();
    private String tcVersionReference;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn() {
        loggedIn = true;
    }

    public void setLoggedOut() {
        loggedIn = false;
    }

    public LoginCredentials getLoginCredentials() {
        return loginCredentials;
    }

    public BalanceInfo getBalanceInfo() {
        return balanceInfo;
    }

    /**
     * Version of the terms and conditions the server asked the player to accept.
     */
    public String getTcVersionReference() {
        return tcVersionReference;
    }

    public void setTcVersionReference(String tcVersionReference) {
        this.tcVersionReference = tcVersionReference;
    }
}
