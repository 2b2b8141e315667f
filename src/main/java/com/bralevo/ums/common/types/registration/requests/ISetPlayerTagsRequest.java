/*
 * Returns a PlayerTagData list; unlike ICreateTagsRequest, it has no casino name.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.util.List;

public interface ISetPlayerTagsRequest {

  List<PlayerTagData> getTags();
}
