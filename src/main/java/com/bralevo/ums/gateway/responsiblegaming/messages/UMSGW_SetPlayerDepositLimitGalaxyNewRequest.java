/*
 * Carries a change to a player's deposit limit on an AbstractUMSRequest with its MessagesEnum id.
 * It holds one amount and time-period pair as strings and also a list of DepositLimit entries.
 * Values arrive either all at once through the three-argument constructor or one at a time through
 * setters after the no-argument constructor. Nothing is checked, so any field may be null.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.responsiblegaming.request.DepositLimit;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerDepositLimitGalaxyNewRequest;

import java.util.List;

/**
 * The Class UMSGW_SetPlayerDepositLimitGalaxyNewRequest.
 */
public class UMSGW_SetPlayerDepositLimitGalaxyNewRequest extends AbstractUMSRequest implements ISetPlayerDepositLimitGalaxyNewRequest, IUMSRequest {
	private static final long serialVersionUID = 4568762088207478503L;
	
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerDepositLimitGalaxyNewRequest.getId();
	
	private String amount;  
	private String timePeriod;
	/**
	 * The list is assigned by reference and not copied, so later edits to the caller's list are
	 * visible through getLimits.
	 */
	private List<DepositLimit> limits;
	
	public UMSGW_SetPlayerDepositLimitGalaxyNewRequest() {
		super(ID);
	}

	public UMSGW_SetPlayerDepositLimitGalaxyNewRequest(String amount, String timePeriod, List<DepositLimit> limits) {
		super(ID);
		this.amount = amount;
		this.timePeriod = timePeriod;
		this.limits = limits;
	}

	@Override
	public String getAmount() {
		return amount;
	}

	@Override
	public String getTimePeriod() {
		return timePeriod;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	@Override
	public List<DepositLimit> getLimits() {
		return limits;
	}

	public void setLimits(List<DepositLimit> limits) {
		this.limits = limits;
	}

	@Override
	public String toString() {
		// The base request's toString is added after the three fields.
		return "SetPlayerDepositLimitGalaxyNewRequest [amount=" + amount + ", timePeriod=" + timePeriod + ", limits="
				+ limits + ", " + super.toString() + "]";
	}

}
