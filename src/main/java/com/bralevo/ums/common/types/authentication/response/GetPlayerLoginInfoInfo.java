/*
 * Mutable result holder implementing IInfo with a data version, a string-to-string player data map
 * and a change date. It can be created empty and filled through setters. It can also be built in
 * one step by the three-argument constructor, which routes each value through the same setters. No
 * field is validated, so any of the three may be null. toString concatenates all three values, and
 * the map is printed through its own toString.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

import java.util.Map;

public class GetPlayerLoginInfoInfo implements IInfo {

	private static final long serialVersionUID = 1L;

	private Long dataVersion;
	/**
	 * Stored by reference as given, so later changes the caller makes to that map show up here
	 * too.
	 */
	private Map<String, String> playerDataMap;
	private String changeDate;

	public GetPlayerLoginInfoInfo() {}

	public GetPlayerLoginInfoInfo(Long dataVersion, Map<String, String> playerDataMap, String changeDate) {
		super();
		this.setDataVersion(dataVersion);
		this.setPlayerDataMap(playerDataMap);
		this.setChangeDate(changeDate);
	}

	public Long getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(Long dataVersion) {
		this.dataVersion = dataVersion;
	}

	public Map<String, String> getPlayerDataMap() {
		return playerDataMap;
	}

	public void setPlayerDataMap(Map<String, String> playerDataMap) {
		this.playerDataMap = playerDataMap;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(String changeDate) {
		this.changeDate = changeDate;
	}

	@Override
	public String toString() {
		return "GetPlayerLoginInfoInfo [dataVersion=" + dataVersion + ", playerDataMap=" + playerDataMap + ", changeDate=" + changeDate + "]";
	}

}
