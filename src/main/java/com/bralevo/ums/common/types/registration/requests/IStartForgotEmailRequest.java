/*
 * Getter-only contract: user name, birth date, cell phone and casino name strings.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface IStartForgotEmailRequest {
    String getUserName();

    String getBirthDate();

    String getCellPhone();

    String getCasinoName();
}
