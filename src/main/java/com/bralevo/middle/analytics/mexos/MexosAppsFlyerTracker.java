/*
 * Starts AppsFlyer tracking with this object as the conversion listener. When conversion data
 * arrives, the tracking code is optionally Base64-decoded, split, and paired by position with a
 * fixed key list. The result is then added to the shared URL parameter store under the
 * registration URL id. Events, tags and app-open attribution are ignored.
 */
package com.bralevo.middle.analytics.mexos;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.utils.Logger;
import com.bralevo.utils.Utils;

import java.util.Map;

/**
 *  Reads the Mexos tracking code from af_sub5 and stores its comma separated
 *  fields as registration url parameters.
 */
public final class MexosAppsFlyerTracker extends BaseTracker implements AppsFlyerConversionListener {

	private static final String LOG_TAG = "MexosAppsFlyerTracker";
	private static final String MEXOS_TRACKING_CODE_KEY = "af_sub5";
	/**
	 * Order matters: the field at position i is stored under key i, and any fields past the fifth
	 * are dropped.
	 */
	private static final String[] MEXOS_DATA_KEYS = { "advertiser", "bannerid", "profileid", "refererurl", "creferer" };
	private static final String MEXOS_DATA_SEPARATOR = ",";

	private final UrlIdParameterStore urlIdParameterStore;

	public MexosAppsFlyerTracker(@NonNull MiddleLayer middle, @NonNull SdkInfo sdkInfo) {
		super(sdkInfo);
		urlIdParameterStore = middle.getUrlIdParameterStore();
	}

	@Override
	public void init(Application application) {
		AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
		appsFlyerLib.setAndroidIdData(AndroidUtils.getAndroidDeviceId(application));
		appsFlyerLib.registerConversionListener(application, this);
		appsFlyerLib.startTracking(application, sdkInfo.getKey());
	}

	@Override
	public void onInstallConversionDataLoaded(Map<String, String> map) {
		Logger.d(LOG_TAG, "onInstallConversionDataLoaded");
		String mexosTrackingCode = map.get(MEXOS_TRACKING_CODE_KEY);
		// A missing or empty code only logs a warning, and no parameters are added.
		if (!TextUtils.isEmpty(mexosTrackingCode)) {
			processMexosTrackingCode(mexosTrackingCode);
		} else {
			Logger.w(LOG_TAG, "Mexos tracking code is empty!");
		}
	}

	@Override
	public void onAppOpenAttribution(Map<String, String> map) {
		// not used for mexos af integration
	}

	@Override
	public void onInstallConversionFailure(String message) {
		Logger.e(LOG_TAG, "onInstallConversionFailure: " + message);
	}

	@Override
	public void onAttributionFailure(String message) {
		// not used for mexos af integration
	}

	@Override
	protected void sendTrackerEvent(TrackerEvent e) {
		// not used for mexos af integration
	}

	@Override
	protected void sendTrackerTag(TrackerTag trackerTag) {
		// no tags in AppsFlyer
	}

	private void processMexosTrackingCode(@NonNull String mexosTrackingCode) {
		// Base64 decoding is applied only when the sdk info flag is set.
		String mexosData = sdkInfo.isDecodeBase64() ? Utils.decodeBase64String(mexosTrackingCode) : mexosTrackingCode;
		// String.split drops trailing empty strings, so "a,,c,," yields three fields.
		String[] mexosTrackingInformationArray = mexosData.split(MEXOS_DATA_SEPARATOR);
		// The loop stops at the shorter of the two lengths, so a code with three fields maps only
		// advertiser, bannerid and profileid.
		int dataLength = Math.min(MEXOS_DATA_KEYS.length, mexosTrackingInformationArray.length);
		Map<String, String> dataMap = new ArrayMap<>(dataLength);
		for (int i=0; i<dataLength; i++ ) {
			// Empty fields are skipped, so "a,,c" adds advertiser=a and profileid=c and no
			// bannerid.
			if (!TextUtils.isEmpty(mexosTrackingInformationArray[i])) {
				dataMap.put(MEXOS_DATA_KEYS[i], mexosTrackingInformationArray[i]);
			}
		}
		urlIdParameterStore.addUrlIdParameters(UrlType.REGISTRATION.id(), dataMap);
	}
}
