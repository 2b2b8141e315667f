/*
 * Builds a request message for a player-info update. It carries a change timestamp, a
 * string-to-string field map and an optional list of custom key/value entries, under the UMSGW
 * update-player-info message id. Every constructor ends in the no-argument one, so the id reaches
 * AbstractUMSRequest before any field is set. The interface getters return the stored references
 * as they are, and toString builds a log line in which the map's "password" entry is replaced by a
 * masked form.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.system.common.types.galaxy.KeyValue;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.registration.requests.IUpdatePlayerInfoRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSGW_UpdatePlayerInfoRequest extends AbstractUMSRequest implements IUpdatePlayerInfoRequest {

	private static final long serialVersionUID = -3210426631776593091L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSUpdatePlayerInfoRequest.getId();

	private String changeTimestamp;
	
	/**
	 * Starts as an empty map, but the two- and three-argument constructors and setDataMap replace
	 * it with whatever reference the caller passes.
	 */
	private Map<String,String> dataMap = new HashMap<String,String>();
	
	private List<KeyValue> customData;
	
	
	public UMSGW_UpdatePlayerInfoRequest() {
		super(ID);
	}


	public UMSGW_UpdatePlayerInfoRequest(String changeTimestamp, Map<String,String> dataMap) {
		this();
		this.changeTimestamp = changeTimestamp;
		this.dataMap = dataMap;
	}
	
	public UMSGW_UpdatePlayerInfoRequest(String changeTimestamp, Map<String,String> dataMap, List<KeyValue> customData) {
		this();
		this.changeTimestamp = changeTimestamp;
		this.dataMap = dataMap;
		this.customData = customData;
	}
	

	@Override
	public String getChangeTimestamp() {
		return changeTimestamp;
	}

	public void setChangeTimestamp(String changeTimestamp) {
		this.changeTimestamp = changeTimestamp;
	}

	@Override
	public Map<String, String> getDataMap() {
		return this.dataMap;
	}

	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public List<KeyValue> getCustomData() {
		return customData;
	}

	public void setCustomData(List<KeyValue> customData) {
		this.customData = customData;
	}

	@Override
	public String toString() {
		// The masked form shows only the length: a 7-character password "secret1" becomes
		// "pass-**7**", and a missing entry becomes "pass-**0**".
		String password = (dataMap.get("password"));
		String maskedPassword = "pass-**" + (null == password ? 0 : password.length())
				+ "**";
		// Copying first leaves the request's own map untouched, and the put below adds a
		// "password" key to the copy even when the original had none.
		Map<String, String> maskedDataMap = new HashMap<>(dataMap);
		maskedDataMap.put("password", maskedPassword);
		return "UpdatePlayerInfoRequest [changeTimestamp="
				+ changeTimestamp + ", dataMap=" + maskedDataMap
				+ ", customData=" + customData
				+ ", " + super.toString() + "]";
	}

	
}
