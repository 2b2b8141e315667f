/*
 * Holds the temporary token returned for another service. The token is set through the
 * one-argument constructor or through setToken, and is read back by getToken.
 */
package com.bralevo.ums.common.types.sso.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A temporary token for another service.
 */
public class GetTemporaryAuthenticationTokenInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Null after the no-argument constructor until setToken assigns a value.
     */
    private String token;

    public GetTemporaryAuthenticationTokenInfo() {
    }

    public GetTemporaryAuthenticationTokenInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Includes the token text as stored, so a null token prints as null.
     */
    @Override
    public String toString() {
        return "GetTemporaryAuthenticationTokenInfo [token=" + token + "]";
    }
}
