/*
 * Single-method sink that receives built analytics events.
 */
package com.bralevo.unified.commons.analytics;

public interface SimpleTracker {

    void sendEvent(final AnalyticsEvent event);
}
