/*
 * Carries two lists of DepositLimitNew, one for current limits and one for waiting limits. Both
 * are set and read independently.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.responsiblegaming.response.pojo.DepositLimitNew;

import java.util.List;

/**
 * The Class GetPlayerDepositLimitGalaxyNewInfo.
 */
public class GetPlayerDepositLimitGalaxyNewInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * No default value, so this list is null until setCurrentLimits is called, unlike the
	 * pre-filled lists in GetRgConfigurationInfo.
	 */
	private List<DepositLimitNew> currentLimits;

	private List<DepositLimitNew> waitingLimits;

	/**
	 * Returns the stored list itself, so a caller that changes it changes this object.
	 */
	public List<DepositLimitNew> getCurrentLimits() {
		return currentLimits;
	}

	public void setCurrentLimits(List<DepositLimitNew> currentLimits) {
		this.currentLimits = currentLimits;
	}

	public List<DepositLimitNew> getWaitingLimits() {
		return waitingLimits;
	}

	public void setWaitingLimits(List<DepositLimitNew> waitingLimits) {
		this.waitingLimits = waitingLimits;
	}

	@Override
	public String toString() {
		// An unset list prints as null, for example "currentLimits=null".
		return "GetPlayerDepositLimitNewGalaxyInfo [" + "currentLimits=" + currentLimits + ", waitingLimits="
				+ waitingLimits + "]";
	}
}
