/*
 * Extends IUMSRequest with a window session id, a name and a game type, plus subscription choices:
 * one Boolean flag and four lists, three of strings and one of integers.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

import java.util.List;

public interface IStartWindowSession extends IUMSRequest {
	String getWindowSessionId();

	String getName();

	Boolean getSubscribeGoldenChipsBalanceType();

	List<String> getSubscriptionBalanceTypes();

	List<String> getSubscriptionBonusEvents();

	List<String> getSubscriptionActionTypes();

	List<Integer> getSubscriptionRequestedPlayerData();

	String getGameType();
}
