/*
 * Holds the login name, password and the tokens and ids returned at login as plain mutable fields
 * with getters and setters. Whoever holds the instance sees every update made through them.
 * Nothing is validated, and any field may stay null until it is set. reset puts all ten fields
 * back to null in one call.
 */
package com.bralevo.unified.commons.model;

/**
 * What the player logged in with and the tokens the servers handed back.
 */
public class LoginCredentials {

    /**
     * loginName and userName are kept apart; the class never sets or derives one from the other.
     */
    private String loginName;
    private String userName;
    private String password;
    private String passToken;
    private String umsToken;
    private String umsAuthToken;
    private String casinoAuthToken;
    private String secretKey;
    private String currencyId;
    private String userHashId;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getUmsToken() {
        return umsToken;
    }

    public void setUmsToken(String umsToken) {
        this.umsToken = umsToken;
    }

    public String getUmsAuthToken() {
        return umsAuthToken;
    }

    public void setUmsAuthToken(String umsAuthToken) {
        this.umsAuthToken = umsAuthToken;
    }

    public String getCasinoAuthToken() {
        return casinoAuthToken;
    }

    public void setCasinoAuthToken(String casinoAuthToken) {
        this.casinoAuthToken = casinoAuthToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getUserHashId() {
        return userHashId;
    }

    public void setUserHashId(String userHashId) {
        this.userHashId = userHashId;
    }

    /**
     * Forgets everything, as after a logout.
     */
    public void reset() {
        // Every field is cleared here, so a field added to the class must also be nulled in this
        // method or it would keep its value after reset.
        loginName = null;
        userName = null;
        password = null;
        passToken = null;
        umsToken = null;
        umsAuthToken = null;
        casinoAuthToken = null;
        secretKey = null;
        currencyId = null;
        userHashId = null;
    }
}
