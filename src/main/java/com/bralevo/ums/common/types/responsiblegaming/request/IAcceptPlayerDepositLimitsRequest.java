package com.bralevo.ums.common.types.responsiblegaming.request;

import java.util.List;

/**
 * Request to accept deposit limits, naming the action and the time periods it applies to.
 */
public interface IAcceptPlayerDepositLimitsRequest {
	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	String getAction();

	/**
	 * Gets the time periods.
	 *
	 * @return the time periods
	 */
	List<String> getTimePeriods();
}
