package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

public class SetPlayerInfoInfo implements IInfo {

	/**
	 * A Long wrapper, so an unset player code stays null rather than zero.
	 */
	private Long playerCode;

	/**
	 * @return the playerCode
	 */
	public Long getPlayerCode() {
		return playerCode;
	}

	/**
	 * @param playerCode
	 *            the playerCode to set
	 */
	public void setPlayerCode(Long playerCode) {
		this.playerCode = playerCode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Shows null when no player code has been set.
		return "SetPlayerInfoInfo [playerCode=" + playerCode + "]";
	}
}
