/*
 * Builds a request to set a player's loss limits for a session, a day, a week and a month, plus an
 * action string, all kept as strings under the CASHIER set-loss-limit id. Both constructors hand
 * the id straight to RequestMessage. The five-argument one fills every field, and the no-argument
 * one leaves them null until the setters run. getType always returns "losslimit", and toString
 * lists the five fields followed by the parent's text.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerLossLimitRequest;

public class CASHIER_SetPlayerLossLimitRequest extends RequestMessage implements ISetPlayerLossLimitRequest {

	private static final long serialVersionUID = 52775637571601539L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerLossLimitRequest.getId();
	
    /**
     * Values are stored exactly as given, and nothing in this class parses or checks them.
     */
    private String lossLimitSession;
    private String lossLimitDay;
    private String lossLimitWeek;
    private String lossLimitMonth;
    private String lossLimitAction;
    
    
    public CASHIER_SetPlayerLossLimitRequest() {
        super(ID);
    }
    
	/**
	 * Arguments go in the order session, day, week, month, action; since all are strings, swapping
	 * two still compiles without complaint.
	 */
	public CASHIER_SetPlayerLossLimitRequest(String lossLimitSession, String lossLimitDay, String lossLimitWeek,
			String lossLimitMonth, String lossLimitAction) {
		super(ID);
		this.lossLimitSession = lossLimitSession;
		this.lossLimitDay = lossLimitDay;
		this.lossLimitWeek = lossLimitWeek;
		this.lossLimitMonth = lossLimitMonth;
		this.lossLimitAction = lossLimitAction;
	}

	/**
	 * Fixed label, the same for every instance whatever the limit fields hold.
	 */
	@Override
	public String getType() {
		return "losslimit";
	}

	@Override
	public String getLossLimitSession() {
		return lossLimitSession;
	}

	@Override
	public String getLossLimitDay() {
		return lossLimitDay;
	}

	@Override
	public String getLossLimitWeek() {
		return lossLimitWeek;
	}

	@Override
	public String getLossLimitMonth() {
		return lossLimitMonth;
	}

	@Override
	public String getLossLimitAction() {
		return lossLimitAction;
	}

	public void setLossLimitSession(String lossLimitSession) {
		this.lossLimitSession = lossLimitSession;
	}

	public void setLossLimitDay(String lossLimitDay) {
		this.lossLimitDay = lossLimitDay;
	}

	public void setLossLimitWeek(String lossLimitWeek) {
		this.lossLimitWeek = lossLimitWeek;
	}

	public void setLossLimitMonth(String lossLimitMonth) {
		this.lossLimitMonth = lossLimitMonth;
	}

	public void setLossLimitAction(String lossLimitAction) {
		this.lossLimitAction = lossLimitAction;
	}

	@Override
	public String toString() {
		return "SetPlayerLossLimitRequest [lossLimitSession=" + lossLimitSession + ", lossLimitDay=" + lossLimitDay
				+ ", lossLimitWeek=" + lossLimitWeek + ", lossLimitMonth=" + lossLimitMonth + ", lossLimitAction="
				+ lossLimitAction + ", " + super.toString() + "]";
	}

}
