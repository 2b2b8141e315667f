/*
 * Carries the details for the start-forgot-email request: casino name, user name, cell phone and
 * birth date, all as strings. Each is set by its own setter after the no-argument constructor and
 * read through IStartForgotEmailRequest. None of them is checked or parsed here.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.requests.IStartForgotEmailRequest;

public class UMSGW_StartForgotEmailRequest extends RequestMessage implements
		IStartForgotEmailRequest
{
	private static final long serialVersionUID = 1L;

	/**
	 * From MessagesEnum, resolved once and passed to RequestMessage by the constructor.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSStartForgotEmailRequest
			.getId();

	private String casinoName;
	private String userName;
	/**
	 * Stored as given; null stays null and prints as "null".
	 */
	private String cellPhone;
	/**
	 * Kept as a plain string; this class enforces no date format, so whatever text the setter gets
	 * is what the getter returns.
	 */
	private String birthDate;

	public UMSGW_StartForgotEmailRequest()
	{
		super(ID);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.
	 * IStartForgotEmailRequest#getCasinoName()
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
	 * IStartForgotEmailRequest#getUserName()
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
	 * IStartForgotEmailRequest#getCellPhone()
	 */
	@Override
	public String getCellPhone()
	{
		return cellPhone;
	}

	public void setCellPhone(String cellPhone)
	{
		this.cellPhone = cellPhone;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bralevo.ums.common.types.registration.requests.
	 * IStartForgotEmailRequest#getBirthDate()
	 */
	@Override
	public String getBirthDate()
	{
		return birthDate;
	}

	public void setBirthDate(String birthDate)
	{
		this.birthDate = birthDate;
	}

	/**
	 * Prints the four fields in declaration order, each null as "null", and omits the base-class
	 * text.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("StartForgotEmailRequest [");
		builder.append("casinoName=");
		builder.append(casinoName);
		builder.append(", ");
		builder.append("userName=");
		builder.append(userName);
		builder.append(", ");
		builder.append("cellPhone=");
		builder.append(cellPhone);
		builder.append(", ");
		builder.append("birthDate=");
		builder.append(birthDate);
		builder.append("]");
		return builder.toString();
	}

}
