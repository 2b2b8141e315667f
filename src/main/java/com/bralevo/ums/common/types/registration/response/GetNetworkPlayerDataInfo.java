package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * All fields are nullable wrapper or string values, and null means not set.
 */
public class GetNetworkPlayerDataInfo implements IInfo {

	/**
	 * Kept as a raw string; no date format is parsed or checked here.
	 */
	private String changeTimestamp;
	private String networkNickname;
	private String networkPlayerId;
	private String networkVipLevel;
	/**
	 * A Boolean rather than boolean, so null, true and false are three distinct states.
	 */
	private Boolean requestUpdates;

	/**
	 * @param changeTimestamp
	 *            the changeTimestamp to set
	 */
	public void setChangeTimestamp(String changeTimestamp) {
		this.changeTimestamp = changeTimestamp;
	}

	/**
	 * @param requestUpdates
	 *            the requestUpdates to set
	 */
	public void setRequestUpdates(Boolean requestUpdates) {
		this.requestUpdates = requestUpdates;
	}

	/**
	 * @param networkPlayerId
	 *            the networkPlayerId to set
	 */
	public void setNetworkPlayerId(String networkPlayerId) {
		this.networkPlayerId = networkPlayerId;
	}

	/**
	 * @param networkNickname
	 *            the networkNickname to set
	 */
	public void setNetworkNickname(String networkNickname) {
		this.networkNickname = networkNickname;
	}

	/**
	 * @param networkVipLevel
	 *            the networkVipLevel to set
	 */
	public void setNetworkVipLevel(String networkVipLevel) {
		this.networkVipLevel = networkVipLevel;
	}

	/**
	 * @return the networkVipLevel
	 */
	public String getNetworkVipLevel() {
		return networkVipLevel;
	}

	/**
	 * @return the networkNickname
	 */
	public String getNetworkNickname() {
		return networkNickname;
	}

	/**
	 * @return the networkPlayerId
	 */
	public String getNetworkPlayerId() {
		return networkPlayerId;
	}

	/**
	 * @return the requestUpdates
	 */
	public Boolean getRequestUpdates() {
		return requestUpdates;
	}

	/**
	 * @return the changeTimestamp
	 */
	public String getChangeTimestamp() {
		return changeTimestamp;
	}

	/**
	 * Prints every field, and nulls show as "null"; field order differs from the declaration
	 * order.
	 */
	@Override
	public String toString() {
		return "GetNetworkPlayerDataInfo [networkVipLevel=" + networkVipLevel + ", networkNickname=" + networkNickname
				+ ", networkPlayerId=" + networkPlayerId + ", requestUpdates=" + requestUpdates + ", changeTimestamp="
				+ changeTimestamp + "]";
	}

}
