/*
 * An IUMSRequest for token login exposing the session token, user name and email, plus a boxed
 * waiting-messages flag.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Login by session token.
 */
public interface ILoginByTokenRequestInfo extends IUMSRequest {

    String getSessionToken();

    String getUserName();

    String getEmail();

    Boolean getWaitingMessages();
}
