package com.bralevo.ums.common.types.responsiblegaming.request;

import java.util.List;

/**
 * Carries a list of limits and also a single time period and amount, so callers may fill either
 * form.
 */
public interface ISetPlayerDepositLimitGalaxyNewRequest {

	/**
	 * Gets the limits.
	 *
	 * @return the limits
	 */
	List<DepositLimit> getLimits();

	/**
	 * Gets the time period.
	 *
	 * @return the time period.
	 */
	String getTimePeriod();

	/**
	 * Gets the amount.
	 *
	 * @return the amount.
	 */
	String getAmount();

}
