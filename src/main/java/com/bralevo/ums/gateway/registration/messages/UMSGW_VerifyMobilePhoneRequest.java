/*
 * Carries a mobile-phone verification request with a casino name, a user name and a code. Callers
 * fill these through setters after the no-argument constructor has set the UMSGW
 * verify-mobile-phone message id. The getters serve IVerifyMobilePhoneRequest, and toString prints
 * all three fields without the parent's text.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IVerifyMobilePhoneRequest;

public class UMSGW_VerifyMobilePhoneRequest extends RequestMessage implements IVerifyMobilePhoneRequest{

	private static final long serialVersionUID = 1L;
	
	public final static Integer ID = MessagesEnum.UMSGW_UMSVerifyMobilePhoneRequest.getId();
	
	private String casinoName;
	private String userName;
	private String code;

	
	
	/**
	 * This is the only constructor, so every field stays null until its setter runs.
	 */
	public UMSGW_VerifyMobilePhoneRequest() {
		super(ID);
	}

	@Override
	public String getCasinoName() {
		return casinoName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCasinoName(String casinoName) {
		this.casinoName = casinoName;
	}

	@Override
	public String toString() {
		return "VerifyMobilePhoneRequest [casinoName=" + casinoName + ", userName=" + userName + ", code=" + code + "]";
	}

}
