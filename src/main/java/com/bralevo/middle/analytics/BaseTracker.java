package com.bralevo.middle.analytics;

import android.support.annotation.NonNull;

import com.bralevo.middle.model.sdk.SdkInfo;

/**
 * Base tracker. All user data updates and screen tags will be ignored.
 */
public abstract class BaseTracker extends AbstractTracker {

    public BaseTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    /**
     * User data updates are ignored.
     */
    @Override
    public void updateWithTrackerData(ITrackerData data) {

    }


    /**
     * Returns the URL unchanged.
     */
    @Override
    public String replaceUrlParameters(String urlType, String url) {
        return url;
    }

    /**
     * No-op. AbstractTracker still checks the screen-tag config before calling this.
     */
    @Override
    public void tagTrackerScreen(String Screen) {

    }
}
