/*
 * Builds a request to set a player's bet limits for a session, a day, a week and a month, plus an
 * action string, all held as strings under the CASHIER set-bet-limit id. Both constructors pass
 * the id straight to RequestMessage. The five-argument one fills every field, while the
 * no-argument one leaves them null for the setters. getType always returns "betlimit", and
 * toString lists the five fields followed by the parent's text.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerBetLimitRequest;

public class CASHIER_SetPlayerBetLimitRequest extends RequestMessage implements ISetPlayerBetLimitRequest {

	private static final long serialVersionUID = 52775637571601539L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerBetLimitRequest.getId();
	
    /**
     * Limit values are kept as text and are never parsed or checked in this class.
     */
    private String betLimitSession;
    private String betLimitDay;
    private String betLimitWeek;
    private String betLimitMonth;
    private String betLimitAction;
    
    
    public CASHIER_SetPlayerBetLimitRequest() {
        super(ID);
    }
    
	/**
	 * Arguments go in the order session, day, week, month, action; since all are strings, swapping
	 * two still compiles without complaint.
	 */
	public CASHIER_SetPlayerBetLimitRequest(String betLimitSession, String betLimitDay, String betLimitWeek,
			String betLimitMonth, String betLimitAction) {
		super(ID);
		this.betLimitSession = betLimitSession;
		this.betLimitDay = betLimitDay;
		this.betLimitWeek = betLimitWeek;
		this.betLimitMonth = betLimitMonth;
		this.betLimitAction = betLimitAction;
	}

	/**
	 * Fixed label, the same for every instance whatever the limit fields hold.
	 */
	@Override
	public String getType() {
		return "betlimit";
	}

	@Override
	public String getBetLimitSession() {
		return betLimitSession;
	}

	@Override
	public String getBetLimitDay() {
		return betLimitDay;
	}

	@Override
	public String getBetLimitWeek() {
		return betLimitWeek;
	}

	@Override
	public String getBetLimitMonth() {
		return betLimitMonth;
	}

	@Override
	public String getBetLimitAction() {
		return betLimitAction;
	}

	public void setBetLimitSession(String betLimitSession) {
		this.betLimitSession = betLimitSession;
	}

	public void setBetLimitDay(String betLimitDay) {
		this.betLimitDay = betLimitDay;
	}

	public void setBetLimitWeek(String betLimitWeek) {
		this.betLimitWeek = betLimitWeek;
	}

	public void setBetLimitMonth(String betLimitMonth) {
		this.betLimitMonth = betLimitMonth;
	}

	public void setBetLimitAction(String betLimitAction) {
		this.betLimitAction = betLimitAction;
	}

	@Override
	public String toString() {
		return "SetPlayerBetLimitRequest [betLimitSession=" + betLimitSession + ", betLimitDay=" + betLimitDay
				+ ", betLimitWeek=" + betLimitWeek + ", betLimitMonth=" + betLimitMonth + ", betLimitAction="
				+ betLimitAction + ", " + super.toString() + "]";
	}

}
