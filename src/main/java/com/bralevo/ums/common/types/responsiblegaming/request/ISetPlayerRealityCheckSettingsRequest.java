package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Reality check settings; both values are boxed and may be null when a caller leaves them unset.
 */
public interface ISetPlayerRealityCheckSettingsRequest {
	/**
	 *
	 * @return the isEnabled
	 */
	Boolean getIsEnabled();

	/**
	 *
	 * Period of time for Reality Check sessions
	 *
	 * @return the timePeriod
	 */
	Long getTimePeriod();

}
