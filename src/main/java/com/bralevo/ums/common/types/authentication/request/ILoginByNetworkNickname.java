/*
 * An IUMSRequest carrying a nickname, a password and a system id as strings, plus a boxed
 * waiting-messages flag that may be null.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Login by network nickname and password.
 */
public interface ILoginByNetworkNickname extends IUMSRequest {

    String getNickname();

    String getPassword();

    String getSystemId();

    Boolean getWaitingMessages();
}
