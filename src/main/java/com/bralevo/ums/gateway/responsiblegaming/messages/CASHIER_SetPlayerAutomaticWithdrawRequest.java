/*
 * Builds a request to set a player's automatic withdrawal under the CASHIER set-automatic-withdraw
 * id. It carries a withdraw limit and an amount to leave on the balance, both as strings. getType
 * returns the fixed label "automaticwithdraw" whichever fields are set, and toString lists both
 * amounts with the parent's text.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.ISetPlayerAutomaticWithdrawRequest;

public class CASHIER_SetPlayerAutomaticWithdrawRequest extends RequestMessage implements ISetPlayerAutomaticWithdrawRequest {

	private static final long serialVersionUID = 52775637571601539L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerAutomaticWithdrawRequest.getId();
	
    private String autoWithdrawLimit;
    private String autoWithdrawAmountLeftOnBalance;
    
    
    public CASHIER_SetPlayerAutomaticWithdrawRequest() {
        super(ID);
    }
    
	/**
	 * Passes the id to RequestMessage itself rather than chaining to the no-argument constructor;
	 * both routes set the same id.
	 */
	public CASHIER_SetPlayerAutomaticWithdrawRequest(String autoWithdrawLimit, String autoWithdrawAmountLeftOnBalance) {
		super(ID);
		this.autoWithdrawLimit = autoWithdrawLimit;
		this.autoWithdrawAmountLeftOnBalance = autoWithdrawAmountLeftOnBalance;
	}

	/**
	 * This value is the same for every instance, so it names the kind of limit, not its values.
	 */
	@Override
	public String getType() {
		return "automaticwithdraw";
	}

	@Override
	public String getAutoWithdrawLimit() {
		return autoWithdrawLimit;
	}

	@Override
	public String getAutoWithdrawAmountLeftOnBalance() {
		return autoWithdrawAmountLeftOnBalance;
	}

	public void setAutoWithdrawLimit(String autoWithdrawLimit) {
		this.autoWithdrawLimit = autoWithdrawLimit;
	}

	public void setAutoWithdrawAmountLeftOnBalance(String autoWithdrawAmountLeftOnBalance) {
		this.autoWithdrawAmountLeftOnBalance = autoWithdrawAmountLeftOnBalance;
	}

	@Override
	public String toString() {
		return "SetPlayerAutomaticWithdrawRequest [autoWithdrawLimit=" + autoWithdrawLimit
				+ ", autoWithdrawAmountLeftOnBalance=" + autoWithdrawAmountLeftOnBalance + ", " + super.toString()
				+ "]";
	}
    
}
