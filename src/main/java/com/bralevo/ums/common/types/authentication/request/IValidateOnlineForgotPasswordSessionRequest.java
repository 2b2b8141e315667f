package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Interface for online 'I forgot my password' validation requests.
 */
public interface IValidateOnlineForgotPasswordSessionRequest extends IUMSRequest {

	String getUserName();

	String getCasinoName();

	/**
	 * Token from the session start response, sent back with the verification answer and the new
	 * password.
	 */
	String getSessionToken();

	String getVerificationAnswer();

	String getNewPassword();

}
