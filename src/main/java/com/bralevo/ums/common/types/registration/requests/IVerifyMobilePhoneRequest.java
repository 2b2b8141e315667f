/*
 * Getter-only contract: a code, a user name and a casino name, all strings.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface IVerifyMobilePhoneRequest {
	String getCode();

	String getUserName();

	String getCasinoName();
}
