/*
 * Wires the Localytics SDK into the tracker layer only when a key can be found, and makes every
 * other call a no-op when none is. init picks the key, registers activity lifecycle callbacks, and
 * sets a listener that writes custom dimension 0 as each session opens. Screens, customer ids and
 * events are forwarded only while initialized is true.
 */
package com.bralevo.middle.analytics.localytics;

import android.app.Application;
import android.text.TextUtils;

import com.localytics.android.AnalyticsListenerAdapter;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.bralevo.middle.analytics.AbstractTracker;
import com.bralevo.middle.analytics.ITrackerData;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.unified.utils.Logger;

public class LocalyticsTracker extends AbstractTracker {

	private static final String LOG_TAG = "Localytics";

	/**
	 * False until init finds a non-empty key, and it guards every SDK call below.
	 */
	private boolean initialized;
	/**
	 * Read once in the constructor, and only screen tagging checks it.
	 */
	private boolean tagsEnabled;

	public LocalyticsTracker(SdkInfo sdkInfo) {
		super(sdkInfo);
		tagsEnabled = sdkInfo.isTagsEnabled();
	}

	@Override
	public void init(Application application) {
		String key;
		// Key order is the top-level key, then the production key, then the production Android
		// key; for example an empty top-level key with a production key of "k" uses "k".
		if (!TextUtils.isEmpty(sdkInfo.getKey())) {
			key = sdkInfo.getKey();
		} else if (!TextUtils.isEmpty(sdkInfo.getProduction().getKey())) {
			key = sdkInfo.getProduction().getKey();
		} else {
			key = sdkInfo.getProduction().getKeyAndroid();
		}
		// When all three keys are null or empty, nothing is registered and the tracker stays
		// inactive.
		initialized = !TextUtils.isEmpty(key);
		if (initialized) {
			application.registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(application, key));
			Localytics.setLoggingEnabled(true);
			Localytics.setAnalyticsListener(new AnalyticsListenerAdapter() {
				@Override public void localyticsSessionWillOpen(boolean isFirst, boolean isUpgrade, boolean isResume) {
					super.localyticsSessionWillOpen(isFirst, isUpgrade, isResume);
					// Each time a session is about to open, dimension 0 is set to the logged-out
					// value.
					Localytics.setCustomDimension(0, "LOGGED IN - FALSE");
				}
			});
		}
	}

	@Override
	protected void tagTrackerScreen(String screenName) {
		if (initialized) {
			// When tags are disabled, the screen name is only logged and is not sent.
			if (tagsEnabled) {
				Logger.d(LOG_TAG, "tagScreen " + screenName);
				Localytics.tagScreen(screenName);
			} else {
				Logger.d(LOG_TAG, "tagScreen is disabled");
			}
		}
	}

	@Override
	public void updateWithTrackerData(ITrackerData trackerData) {
		if (initialized) {
			Localytics.setCustomerId(trackerData.getCustomerId());
		}
	}

	@Override
	public void sendTrackerEvent(TrackerEvent e) {
		if (initialized) {
			Localytics.tagEvent(e.getName(), e.getParams());
		}
	}

	/**
	 * Send a tag event to the tracking service
	 *
	 * @param trackerTag LocalyticsTracker has no tags so this is a no-op
	 */
	@Override
	protected void sendTrackerTag(TrackerTag trackerTag) {
		// No Tags in LocalyticsTracker
	}

}
