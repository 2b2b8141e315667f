/*
 * Mutable IInfo result that holds one Long password policy value, written by its setter and
 * printed by toString.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Response class for online 'I forgot my password' validation requests.
 */
public class ValidateOnlineForgotPasswordSessionInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so null means unset; this class does not interpret the value.
	 */
	private Long passwordPolicy;

	public Long getPasswordPolicy() {
		return passwordPolicy;
	}

	public void setPasswordPolicy(Long passwordPolicy) {
		this.passwordPolicy = passwordPolicy;
	}

	@Override
	public String toString() {
		return "ValidateOnlineForgotPasswordSessionInfo [passwordPolicy=" + passwordPolicy + "]";
	}

}
