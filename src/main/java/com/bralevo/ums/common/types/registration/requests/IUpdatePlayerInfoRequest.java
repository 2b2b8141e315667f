/*
 * An IUMSRequest with a change timestamp string, a string-to-string data map and a list of
 * KeyValue custom entries.
 */
package com.bralevo.ums.common.types.registration.requests;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.galaxy.KeyValue;
import java.util.List;
import java.util.Map;

/**
 * Updates the player's info.
 */
public interface IUpdatePlayerInfoRequest extends IUMSRequest {

    String getChangeTimestamp();

    Map<String, String> getDataMap();

    List<KeyValue> getCustomData();
}
