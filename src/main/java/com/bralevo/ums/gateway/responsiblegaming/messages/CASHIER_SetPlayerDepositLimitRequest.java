/*
 * Builds a request to set a player's deposit limit under the CASHIER set-deposit-limit id. It
 * holds a numeric amount and a time period, plus separate day, week and month limits kept as
 * strings. The amount and the period can each be read through two getters that return the same
 * field: getDepositLimitAmount and getAmount for the amount, getDepositLimitTimePeriod and
 * getTimePeriod for the period. getType returns the class constant "depositlimit", and toString
 * lists every field except that constant.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerDepositLimitRequest;

public class CASHIER_SetPlayerDepositLimitRequest extends RequestMessage implements ISetPlayerDepositLimitRequest {

	private static final long serialVersionUID = 4568762088207478503L;

	private static final String type = "depositlimit";

	public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerDepositLimitRequest.getId();

	/**
	 * As a boxed Double, an unset amount reads as null rather than 0.0.
	 */
	private Double amount;
    private String timePeriod;
    
    private String depositLimitDay;
    private String depositLimitWeek;
    private String depositLimitMonth;
    
    
    public CASHIER_SetPlayerDepositLimitRequest() {
        super(ID);
    }
    
	/**
	 * Passes the id to RequestMessage directly and fills all five fields, whereas the no-argument
	 * form leaves them null.
	 */
	public CASHIER_SetPlayerDepositLimitRequest(Double amount, String timePeriod,
			String depositLimitDay, String depositLimitWeek, String depositLimitMonth) {
		super(ID);
        this.amount = amount;
        this.timePeriod = timePeriod;
		this.depositLimitDay = depositLimitDay;
		this.depositLimitWeek = depositLimitWeek;
		this.depositLimitMonth = depositLimitMonth;
	}

    
    /**
     * Returns the same field as getAmount, so a change through setAmount shows up in both getters.
     */
    @Override
    public Double getDepositLimitAmount() {
    	return amount;
    }

    @Override
    public String getDepositLimitTimePeriod() {
    	return timePeriod;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
		this.amount = amount;
	}


	public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }


	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getDepositLimitDay() {
		return depositLimitDay;
	}

	public void setDepositLimitDay(String depositLimitDay) {
		this.depositLimitDay = depositLimitDay;
	}

	@Override
	public String getDepositLimitWeek() {
		return depositLimitWeek;
	}

	@Override
	public String getDepositLimitMonth() {
		return depositLimitMonth;
	}

	public void setDepositLimitWeek(String depositLimitWeek) {
		this.depositLimitWeek = depositLimitWeek;
	}

	public void setDepositLimitMonth(String depositLimitMonth) {
		this.depositLimitMonth = depositLimitMonth;
	}

	@Override
	public String toString() {
		return "SetPlayerDepositLimitRequest [amount=" + amount
				+ ", timePeriod=" + timePeriod + ", depositLimitDay=" + depositLimitDay
				+ ", depositLimitWeek=" + depositLimitWeek + ", depositLimitMonth=" + depositLimitMonth
				+ ", " + super.toString() + "]";
	}

	

    
}
