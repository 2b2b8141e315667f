/*
 * Getter-only contract: user name, PIN, token and casino name, all strings.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface ICompleteForgotEmailRequest {
    String getUserName();

    String getPin();

    String getToken();

    String getCasinoName();
}
