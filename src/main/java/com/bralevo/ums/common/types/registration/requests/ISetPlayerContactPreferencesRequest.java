/*
 * Single-getter contract returning a list of ContactChannelSettingData entries.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.util.List;

public interface ISetPlayerContactPreferencesRequest {
	List<ContactChannelSettingData> getContactPreferences();
}
