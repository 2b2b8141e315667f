package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The Class GetPlayerRealityCheckSettingsInfo.
 */
public class GetPlayerRealityCheckSettingsInfo implements IInfo {

	/**
	 * Reality check settings returned to the client.
	 */
	private static final long serialVersionUID = 1L;

	private Boolean isEnabled;

	/**
	 * Period as a Long; no unit is fixed in this class.
	 */
	private Long timePeriod;

	/**
	 * Gets the checks if is enabled.
	 *
	 * @return the checks if is enabled
	 */
	public Boolean getIsEnabled() {
		return isEnabled;
	}

	/**
	 * Sets the checks if is enabled.
	 *
	 * @param isEnabled
	 *            the new checks if is enabled
	 */
	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Gets the time period.
	 *
	 * @return the time period
	 */
	public Long getTimePeriod() {
		return timePeriod;
	}

	/**
	 * Sets the time period.
	 *
	 * @param timePeriod
	 *            the new time period
	 */
	public void setTimePeriod(Long timePeriod) {
		this.timePeriod = timePeriod;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Built through the getters, so subclasses that override them change this output.
		return ("GetPlayerRealityCheckSettingsInfo [" + "isEnabled=" + getIsEnabled() + ", " + "timePeriod="
				+ getTimePeriod() + "]");
	}
}
