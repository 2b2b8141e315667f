package com.bralevo.nativeclient.analytics;

import com.bralevo.unified.commons.analytics.AnalyticsEvent;

/**
 * Holds the tracker of the native client. Until {@link #init(GameTracker)} is called, events are
 * dropped.
 */
public final class GameAnalytics {

    private static final GameAnalytics INSTANCE = new GameAnalytics();

    private static final GameTracker NO_TRACKER = new GameTracker() {
        @Override
        public void sendEvent(AnalyticsEvent event) {
        }
    };

    private volatile GameTracker tracker = NO_TRACKER;

    private GameAnalytics() {
    }

    public static GameAnalytics get() {
        return INSTANCE;
    }

    public void init(GameTracker tracker) {
        this.tracker = tracker;
    }

    public GameTracker getTracker() {
        return tracker;
    }
}
