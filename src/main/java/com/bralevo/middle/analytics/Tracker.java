/*
 * Contract for one analytics backend or a hub of them: initialisation, events, screen tags, user
 * data updates and URL rewriting.
 */
package com.bralevo.middle.analytics;

import android.app.Application;

import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.SimpleTracker;

public interface Tracker extends SimpleTracker {
    void init(Application app);

    void tagScreen(AnalyticsEvent screen);

    void updateWithTrackerData(ITrackerData data);

    String replaceUrlParameters(String urlType, String url);
}
