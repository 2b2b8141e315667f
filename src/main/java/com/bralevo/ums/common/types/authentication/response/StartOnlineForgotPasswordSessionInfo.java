/*
 * Mutable result holder implementing IInfo with four values: a session token, its expiration time,
 * a maximum idle period and a verification question. Only the implicit no-argument constructor
 * exists, so every field starts null. Fields change only through their setters, and none is
 * validated. Any combination may therefore be null when the object is read. toString concatenates
 * all four fields in declaration order.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

public class StartOnlineForgotPasswordSessionInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	private String sessionToken;
	/**
	 * Kept as a plain string; this class does no parsing or format checking on it.
	 */
	private String sessionTokenExpirationTime;
	/**
	 * Boxed Integer, so null means unset and is distinct from zero.
	 */
	private Integer sessionTokenMaxIdlePeriod;
	private String verificationQuestion;

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getSessionTokenExpirationTime() {
		return sessionTokenExpirationTime;
	}

	public void setSessionTokenExpirationTime(String sessionTokenExpirationTime) {
		this.sessionTokenExpirationTime = sessionTokenExpirationTime;
	}

	public Integer getSessionTokenMaxIdlePeriod() {
		return sessionTokenMaxIdlePeriod;
	}

	public void setSessionTokenMaxIdlePeriod(Integer sessionTokenMaxIdlePeriod) {
		this.sessionTokenMaxIdlePeriod = sessionTokenMaxIdlePeriod;
	}

	public String getVerificationQuestion() {
		return verificationQuestion;
	}

	public void setVerificationQuestion(String verificationQuestion) {
		this.verificationQuestion = verificationQuestion;
	}

	@Override
	public String toString() {
		return "StartOnlineForgotPasswordSessionInfo [sessionToken=" + sessionToken + ", sessionTokenExpirationTime=" + sessionTokenExpirationTime + ", sessionTokenMaxIdlePeriod=" + sessionTokenMaxIdlePeriod
				+ ", verificationQuestion=" + verificationQuestion + "]";
	}

}
