/*
 * Single-getter contract returning a list of integers that select the requested player data.
 */
package com.bralevo.ums.common.types.authentication.request;

import java.util.List;

public interface IGetPlayerLoginInfoRequest {

	  /**
	   * List of Integers
	   */
	  List<Integer> getRequestedPlayerData();
}
