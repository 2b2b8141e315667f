package com.bralevo.nativeclient.analytics;

import com.bralevo.unified.commons.analytics.AnalyticsEvent;

/**
 * Where the native client sends its analytics events.
 */
public interface GameTracker {

    void sendEvent(AnalyticsEvent event);
}
