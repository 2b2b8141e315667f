package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Automatic withdraw settings, with both amounts passed as strings rather than numbers.
 */
public interface ISetPlayerAutomaticWithdrawRequest extends IBaseResponsibleGamingRequest {

	/**
	 * Gets the auto withdraw limit.
	 *
	 * @return the auto withdraw limit
	 */
	String getAutoWithdrawLimit();

	/**
	 * Gets the auto withdraw amount left on balance.
	 *
	 * @return the auto withdraw amount left on balance
	 */
	String getAutoWithdrawAmountLeftOnBalance();

}
