/*
 * Single-getter contract returning a list of PlayerTagEntryData entries.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.util.List;

public interface IRemovePlayerTagsRequest {

  List<PlayerTagEntryData> getTags();
}
