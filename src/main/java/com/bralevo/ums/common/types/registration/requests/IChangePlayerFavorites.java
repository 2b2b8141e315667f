/*
 * Getter-only contract: a list of game type strings and a request type string.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.util.List;

public interface IChangePlayerFavorites {

  List<String> getGameTypes();

  String getRequestType();

}
