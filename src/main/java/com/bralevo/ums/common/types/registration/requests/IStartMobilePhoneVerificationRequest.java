/*
 * Getter-only contract: casino, user name and email strings plus a Boolean real-mode flag.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface IStartMobilePhoneVerificationRequest {
	String getCasinoName();

	String getUserName();

	String getEmail();

	Boolean getRealMode();
}
