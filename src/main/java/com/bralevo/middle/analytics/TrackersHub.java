/*
 * Forwards each Tracker call to a list of child trackers in insertion order, so the hub can stand
 * in wherever a single tracker is expected. addTracker fills the list and clearTrackers empties
 * it, and no call takes a lock.
 */
package com.bralevo.middle.analytics;

import android.app.Application;

import com.bralevo.unified.commons.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for available trackers, dispatches calls to each of them
 */
public class TrackersHub implements Tracker {

    private final List<Tracker> trackers = new ArrayList<>();

    @Override
    public void init(Application app) {
        for (Tracker t : trackers) {
            t.init(app);
        }
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {
        for (Tracker t : trackers) {
            t.sendEvent(event);
        }
    }

    @Override
    public void tagScreen(AnalyticsEvent screen) {
        for (Tracker t : trackers) {
            t.tagScreen(screen);
        }
    }

    @Override
    public void updateWithTrackerData(ITrackerData data) {
        for (Tracker t : trackers) {
            t.updateWithTrackerData(data);
        }
    }

    public void addTracker(Tracker tracker) {
        this.trackers.add(tracker);
    }

    public void clearTrackers() {
        trackers.clear();
    }

    @Override
    public String replaceUrlParameters(String action, String url) {
        // Chains the URL through each tracker, so each one sees the previous one's rewrite; with
        // no trackers the URL comes back unchanged.
        for (Tracker t : trackers) {
            url = t.replaceUrlParameters(action, url);
        }
        return url;
    }
}
