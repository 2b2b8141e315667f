/*
 * A value object holding the secretKey and currency returned on login, with getters, setters and
 * both a no-arg and a full constructor.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Token the casino gives on login: the secret key of the session and the currency of the player.
 */
public class AuthenticationToken implements IInfo {

    /**
     * Fixed serial version for this class's serialized form.
     */
    private static final long serialVersionUID = 1L;

    private String secretKey;
    private String currency;

    public AuthenticationToken() {
    }

    public AuthenticationToken(String secretKey, String currency) {
        this.secretKey = secretKey;
        this.currency = currency;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // The string includes the secretKey value as well as the currency.
        return "AuthenticationToken [secretKey=" + secretKey + ", currency=" + currency + "]";
    }
}
