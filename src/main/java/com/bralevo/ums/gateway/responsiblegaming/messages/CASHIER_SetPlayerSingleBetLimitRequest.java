/*
 * Carries a player's single-bet limit as two strings, an amount and a period, inside a
 * RequestMessage whose message id comes from the MessagesEnum entry for this request. Callers
 * either pass both values to the two-argument constructor or build an empty instance and fill it
 * through the setters, and the getters then serve the ISetPlayerSingleBetLimitRequest contract.
 * Nothing here parses or checks the strings, so readers get them exactly as set, and either may be
 * null if left unset.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSingleBetLimitRequest;

public class CASHIER_SetPlayerSingleBetLimitRequest extends RequestMessage implements ISetPlayerSingleBetLimitRequest {

	private static final long serialVersionUID = 52775637571601539L;

	/** The id. */
	public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerSingleBetLimitRequest.getId();
	
	/** The single bet amount. */
	private String singleBetAmount;
	
	/** The single bet period. */
	private String singleBetPeriod;

	/**
	 * Instantiates a new sets the player single bet limit request.
	 */
	public CASHIER_SetPlayerSingleBetLimitRequest() {
		super(ID);
	}

	public CASHIER_SetPlayerSingleBetLimitRequest(String singleBetAmount, String singleBetPeriod) {
		super(ID);
		this.singleBetAmount = singleBetAmount;
		this.singleBetPeriod = singleBetPeriod;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSingleBetLimitRequest#getType()
	 */
	@Override
	public String getType() {
		// The type is a fixed literal rather than a field, so every instance reports
		// "singlebetlimit" whatever amount or period it carries.
		return "singlebetlimit";
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSingleBetLimitRequest#getSingleBetAmount()
	 */
	@Override
	public String getSingleBetAmount() {
		return singleBetAmount;
	}

	/* (non-Javadoc)
	 * @see com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerSingleBetLimitRequest#getSingleBetPeriod()
	 */
	@Override
	public String getSingleBetPeriod() {
		return singleBetPeriod;
	}

	public void setSingleBetAmount(String singleBetAmount) {
		this.singleBetAmount = singleBetAmount;
	}

	public void setSingleBetPeriod(String singleBetPeriod) {
		this.singleBetPeriod = singleBetPeriod;
	}

	@Override
	public String toString() {
		return "SetPlayerSingleBetLimitRequest [singleBetAmount=" + singleBetAmount
				+ ", singleBetPeriod=" + singleBetPeriod + ", " + super.toString() + "]";
	}
}
