/*
 * Getter-only contract: data version, change date and id, plus string-to-string player data.
 */
package com.bralevo.ums.common.types.authentication.request;

import java.util.Map;

public interface IChangePlayerLoginInfoRequest {
	
	  Long getDataVersion();
	  
	  String getChangeDate();
	  
	  Long getChangeId();

	  Map<String, String> getPlayerDataMap();
}
