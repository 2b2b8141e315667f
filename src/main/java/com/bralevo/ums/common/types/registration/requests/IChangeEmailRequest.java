/*
 * Getter-only contract with a token string and a casino name.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface IChangeEmailRequest {
    /**
     * Change email token
     */
    String getToken();

    String getCasinoName();

}
