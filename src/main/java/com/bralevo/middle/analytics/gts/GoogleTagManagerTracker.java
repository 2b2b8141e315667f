/*
 * Sends tracker events to Firebase Analytics. init keeps the application as the context, and each
 * event's params are copied into a Bundle and logged under the event name. Tags are ignored.
 */
package com.bralevo.middle.analytics.gts;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;

public class GoogleTagManagerTracker extends BaseTracker {

    /**
     * Set in init, and sendTrackerEvent needs it to get the FirebaseAnalytics instance, so init
     * must come first.
     */
    private Context context;

    public GoogleTagManagerTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        context = application;
    }

    @Override
    public void sendTrackerEvent(TrackerEvent e) {

        Bundle params = new Bundle();
        // Every value is put as a string, so the Bundle holds one string extra per param key.
        for (String key : e.getParams().keySet()) {
            params.putString(key, e.getParams().get(key));
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        firebaseAnalytics.logEvent(e.getName(), params);
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        // No tags in Google Tag Manager
    }

}
