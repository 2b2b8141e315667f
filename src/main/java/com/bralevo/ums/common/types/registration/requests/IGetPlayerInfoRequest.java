/*
 * Getter-only contract: integer player data selectors, a request type, a Boolean
 * contact-preferences switch, string network filters and KeyValue custom data.
 */
package com.bralevo.ums.common.types.registration.requests;

import com.bralevo.system.common.types.galaxy.KeyValue;

import java.util.List;

public interface IGetPlayerInfoRequest {

    List<Integer> getRequestedPlayerData();

    String getRequestType();

    Boolean getReturnContactPreferences();

    List<String> getPlayerNetworkDataFilters();

    List<KeyValue> getCustomData();
}
