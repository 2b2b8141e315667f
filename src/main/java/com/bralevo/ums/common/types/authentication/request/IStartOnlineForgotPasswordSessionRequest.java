package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Interface for online 'I forgot my password' requests.
 */
public interface IStartOnlineForgotPasswordSessionRequest extends IUMSRequest {

	/**
	 * Start of an online forgot-password session; real mode is an Integer here, unlike the Boolean
	 * in the other forgot-password request.
	 */
	String getUserName();

	String getCasinoName();

	String getEmail();

	Integer getRealMode();

	String getBirthDate();

}
