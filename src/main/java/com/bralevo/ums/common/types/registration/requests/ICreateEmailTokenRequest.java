/*
 * Getter-only contract: user, casino, email and template strings, plus an Integer send-mail value.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface ICreateEmailTokenRequest {
    String getUserName();

    String getCasinoName();

    String getEmail();

    String getTemplate();

    Integer getSendMail();
}
