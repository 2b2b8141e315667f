/*
 * Carries the details for starting mobile phone verification: casino name, user name, email and a
 * realMode flag. Fields are filled through setters after the no-argument constructor and read
 * through IStartMobilePhoneVerificationRequest.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IStartMobilePhoneVerificationRequest;

public class UMSGW_StartMobilePhoneVerificationRequest extends RequestMessage
		implements IStartMobilePhoneVerificationRequest
{
	private static final long serialVersionUID = 1L;

	/**
	 * From MessagesEnum, resolved when the class loads; the constructor hands it to
	 * RequestMessage.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSStartMobilePhoneVerificationRequest
			.getId();

	private String casinoName;
	private String userName;
	/**
	 * Stored as given; no format check happens in this class.
	 */
	private String email;
	/**
	 * Boxed Boolean with three states: null when unset, true or false; unboxing it while it is
	 * null throws NullPointerException.
	 */
	private Boolean realMode;

	public UMSGW_StartMobilePhoneVerificationRequest()
	{
		super(ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.
	 * IStartMobilePhoneVerificationRequest#getCasinoName()
	 */
	@Override
	public String getCasinoName()
	{
		return casinoName;
	}

	public void setCasinoName(String casinoName)
	{
		this.casinoName = casinoName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.
	 * IStartMobilePhoneVerificationRequest#getUserName()
	 */
	@Override
	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.
	 * IStartMobilePhoneVerificationRequest#getEmail()
	 */
	@Override
	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.
	 * IStartMobilePhoneVerificationRequest#getRealMode()
	 */
	@Override
	public Boolean getRealMode()
	{
		return realMode;
	}

	/**
	 * Accepts null, which puts the flag back in the unset state.
	 */
	public void setRealMode(Boolean realMode)
	{
		this.realMode = realMode;
	}

	/**
	 * Prints the four fields in declaration order, for example "realMode=null" when the flag was
	 * never set, and omits the base-class text.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("StartMobilePhoneVerificationRequest [");
		builder.append("casinoName=");
		builder.append(casinoName);
		builder.append(", ");
		builder.append("userName=");
		builder.append(userName);
		builder.append(", ");
		builder.append("email=");
		builder.append(email);
		builder.append(", ");
		builder.append("realMode=");
		builder.append(realMode);
		builder.append("]");
		return builder.toString();
	}

}
