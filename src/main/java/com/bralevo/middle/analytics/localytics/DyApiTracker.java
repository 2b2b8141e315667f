package com.bralevo.middle.analytics.localytics;

import android.app.Application;

import com.weldevex.dyapi.DYApi;
import com.bralevo.middle.analytics.AbstractTracker;
import com.bralevo.middle.analytics.ITrackerData;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;

import org.json.JSONObject;

/**
 * Sends page views and events to DYApi, keyed by the SDK key.
 */
public class DyApiTracker extends AbstractTracker {

	public DyApiTracker(SdkInfo sdkInfo) {
		super(sdkInfo);
	}

	@Override
	public void init(Application application) {
		// The context and secret must be set before any getInstance call in the other methods.
		DYApi.setContextAndSecret(application, sdkInfo.getKey());
	}

	@Override
	protected void tagTrackerScreen(String screenName) {
		// The screen name serves as both page identifiers; no extra data is passed.
		DYApi.getInstance().trackPageView(screenName, screenName, null, null);
	}

	@Override
	public void updateWithTrackerData(ITrackerData trackerData) {

	}

	@Override
	public void sendTrackerEvent(TrackerEvent e) {
		DYApi.getInstance().trackEvent(e.getName(), new JSONObject(e.getParams()));
	}

	/**
	 * Send a tag event to the tracking service
	 *
	 * @param trackerTag DyApi has no tags so this is a no-op
	 */
	@Override
	protected void sendTrackerTag(TrackerTag trackerTag) {
		// No Tags in DyApi
	}

}
