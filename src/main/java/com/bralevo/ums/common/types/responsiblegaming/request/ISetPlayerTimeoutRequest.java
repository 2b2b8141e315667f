package com.bralevo.ums.common.types.responsiblegaming.request;

import java.util.List;

/**
 * Request to set a timeout; start time is a string and period a Long, with no unit fixed here.
 */
public interface ISetPlayerTimeoutRequest {

	/**
	 * Gets the timeout id.
	 *
	 * @return the timeoutId
	 */
	Long getTimeoutId();

	/**
	 * Gets the start time.
	 *
	 * @return the start time
	 */
	String getStartTime();

	/**
	 * Period of time for the timeout.
	 *
	 * @return the period
	 */
	Long getPeriod();

	/**
	 * Gets the email notification types.
	 *
	 * @return the email notification types
	 */
	List<String> getEmailNotificationType();
}
