/*
 * Carries a deposit limit update: an amount and a time period string, set at construction or by
 * setters and read through ISetPlayerDepositLimitGalaxyRequest. getType adds a fixed type string
 * that is the same for every instance.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.registration.requests.ISetPlayerDepositLimitGalaxyRequest;

/**
 * Set player deposit limit gateway message
 */
public class UMSGW_SetPlayerDepositLimitGalaxyRequest extends AbstractUMSRequest
		implements
		ISetPlayerDepositLimitGalaxyRequest,
		IUMSRequest  {

	private static final long serialVersionUID = 4568762088207478504L;
	/**
	 * Shared constant that is not serialized because it is static; getType returns it, and
	 * toString leaves it out.
	 */
	private static final String type = "depositlimit"; 
	public static final Integer ID=MessagesEnum.UMSGW_UMSSetPlayerDepositLimitGalaxyRequest.getId();
	/**
	 * Boxed Double, so null means no amount was given; the two-argument constructor stores
	 * whatever it receives, including null.
	 */
	private Double amount;
	private String timePeriod;
	
	public  UMSGW_SetPlayerDepositLimitGalaxyRequest() {
		super(ID);
	}
	
	public UMSGW_SetPlayerDepositLimitGalaxyRequest(Double amount, String timePeriod) {
		super(ID);
		this.amount = amount;
		this.timePeriod = timePeriod;
	}

	@Override
	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	@Override
	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Prints amount and timePeriod, then the base-class text; a Double such as 100.0 prints as
	 * "100.0".
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SetPlayerDepositLimitGalaxyRequest [");
		builder.append("amount=");
		builder.append(amount);
		builder.append(", ");
		builder.append("timePeriod=");
		builder.append(timePeriod);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}
	
	
}
