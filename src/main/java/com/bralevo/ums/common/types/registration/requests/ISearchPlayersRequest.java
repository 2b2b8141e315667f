/*
 * Getter-only contract: search criteria, requested player data, plus an Integer query timeout and
 * an Integer result cap.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface ISearchPlayersRequest {
    SearchCriteria getSearchCriteria();

    RequestedPlayerData getRequestedPlayerData();

    Integer getQueryTimeout();

    Integer getMaxResults();
}
