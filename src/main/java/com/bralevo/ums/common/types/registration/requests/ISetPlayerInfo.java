package com.bralevo.ums.common.types.registration.requests;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.galaxy.KeyValue;

import java.util.List;
import java.util.Map;

/**
 * Request interface for setting player info.
 */
public interface ISetPlayerInfo extends IUMSRequest {
    /**
     * Map of player data properties being updated via this request.
     */
    Map<String, String> getDataMap();

    /**
     * Custom data as an alternative to use getDataMap.
     */
    List<KeyValue> getCustomData();

    /**
     * Timestamp of the change, as a String.
     */
    String getChangeTimestamp();
}
