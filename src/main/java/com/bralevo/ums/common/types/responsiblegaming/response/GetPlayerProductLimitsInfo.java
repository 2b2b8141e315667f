package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.PlayerProductLimit;

import java.util.List;

/**
 * The Class GetPlayerProductLimitsInfo.
 */
public class GetPlayerProductLimitsInfo implements IInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * Both lists may be null, since no default value is assigned.
	 */
	private List<PlayerProductLimit> currentLimits;
	/**
	 * Limits waiting to take effect, kept apart from the current ones.
	 */
	private List<PlayerProductLimit> waitingLimits;

	/**
	 * Gets the current limits.
	 *
	 * @return the current limits
	 */
	public List<PlayerProductLimit> getCurrentLimits() {
		return currentLimits;
	}

	/**
	 * Sets the current limits.
	 *
	 * @param currentLimits
	 *            the new current limits
	 */
	public void setCurrentLimits(final List<PlayerProductLimit> currentLimits) {
		this.currentLimits = currentLimits;
	}

	/**
	 * Gets the waiting limits.
	 *
	 * @return the waiting limits
	 */
	public List<PlayerProductLimit> getWaitingLimits() {
		return waitingLimits;
	}

	/**
	 * Sets the waiting limits.
	 *
	 * @param waitingLimits
	 *            the new waiting limits
	 */
	public void setWaitingLimits(final List<PlayerProductLimit> waitingLimits) {
		this.waitingLimits = waitingLimits;
	}

	@Override
	public String toString() {
		return "GetPlayerProductLimitsInfo [" + "currentLimits=" + currentLimits + ", waitingLimits=" + waitingLimits
				+ "]";
	}
}
