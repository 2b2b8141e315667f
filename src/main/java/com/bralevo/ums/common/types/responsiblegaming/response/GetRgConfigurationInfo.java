/*
 * Groups three lists of configuration items: timeout, reality check and session timer. Each list
 * starts as an empty ArrayList, so a new instance never returns null from a getter. Callers can
 * fill it either by replacing a whole list through a setter or by adding to the list that a getter
 * returns.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.RealityCheckConfigurationItemData;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.SessionTimerConfigurationItemData;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.TimeoutConfigurationItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class GetRgConfigurationInfo.
 */
public class GetRgConfigurationInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * These lists are created eagerly, so code can call getTimeoutConfigurationItems().add(item)
	 * on a new instance without a null check. Passing null to a setter removes that guarantee.
	 */
	private List<TimeoutConfigurationItemData> timeoutConfigurationItems = new ArrayList<TimeoutConfigurationItemData>();
	private List<RealityCheckConfigurationItemData> realityCheckConfigurationItems = new ArrayList<RealityCheckConfigurationItemData>();
	private List<SessionTimerConfigurationItemData> sessionTimerConfigurationItems = new ArrayList<SessionTimerConfigurationItemData>();
	/**
	 * @return the timeout configuration items
	 */
	public List<TimeoutConfigurationItemData> getTimeoutConfigurationItems() {
		// Returns the live list rather than a copy, so changes made by the caller land in this
		// object.
		return timeoutConfigurationItems;
	}

	/**
	 * @param timeoutConfigurationItems the timeout configuration items to set
	 */
	public void setTimeoutConfigurationItems(List<TimeoutConfigurationItemData> timeoutConfigurationItems) {
		// Replaces the stored list with the given reference; the previous list is dropped, not
		// merged.
		this.timeoutConfigurationItems = timeoutConfigurationItems;
	}

	public List<RealityCheckConfigurationItemData> getRealityCheckConfigurationItems() {
		return realityCheckConfigurationItems;
	}

	public void setRealityCheckConfigurationItems(
			List<RealityCheckConfigurationItemData> realityCheckConfigurationItems) {
		this.realityCheckConfigurationItems = realityCheckConfigurationItems;
	}

	public List<SessionTimerConfigurationItemData> getSessionTimerConfigurationItems() {
		return sessionTimerConfigurationItems;
	}

	public void setSessionTimerConfigurationItems(
			List<SessionTimerConfigurationItemData> sessionTimerConfigurationItems) {
		this.sessionTimerConfigurationItems = sessionTimerConfigurationItems;
	}

	@Override
	public String toString() {
		// For a new instance this prints "GetRgConfigurationInfo [timeoutConfigurationItems=[],
		// realityCheckConfigurationItems=[], sessionTimerConfigurationItems=[]]", because the
		// lists start empty rather than null.
		return "GetRgConfigurationInfo ["
				+ "timeoutConfigurationItems=" + timeoutConfigurationItems
				+ ", realityCheckConfigurationItems=" + realityCheckConfigurationItems
				+ ", sessionTimerConfigurationItems=" + sessionTimerConfigurationItems
						+ "]";
	}
}
