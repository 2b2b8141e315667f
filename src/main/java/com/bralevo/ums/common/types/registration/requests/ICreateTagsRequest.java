/*
 * Getter-only contract: a casino name and a list of PlayerTagData entries.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.util.List;

public interface ICreateTagsRequest {

  String getCasinoName();

  List<PlayerTagData> getTags();
}
