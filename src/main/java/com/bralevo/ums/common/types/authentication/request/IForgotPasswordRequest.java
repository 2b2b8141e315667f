/*
 * Extends IUMSRequest with getters for user and casino names, email, verification answer, a
 * Boolean mode flag and birth date.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

public interface IForgotPasswordRequest extends IUMSRequest {

    String getUserName();

    String getCasinoName();

    String getEmail();

    String getVerificationAnswer();

    Boolean getRealMode();

    String getBirthDate();

}
