/*
 * Single-getter contract returning the requested favorites as a list of strings.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.util.List;

public interface IGetPlayerFavorites {

  List<String> getRequestedFavorites();

}
