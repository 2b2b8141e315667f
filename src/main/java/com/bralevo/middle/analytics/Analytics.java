/*
 * Application-level analytics entry point that builds its trackers from a MiddleLayer in init and
 * maps opened URL types to events.
 */
package com.bralevo.middle.analytics;

import android.app.Application;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.analytics.SimpleTracker;

public interface Analytics extends SimpleTracker {
    String IXMELOR = "Ixmelor";

    void init(Application application, MiddleLayer middleLayer);

    Tracker getTracker();

    void sendUrlEvent(String url, String action);

    String replaceUrlParameters(String action, String value);
}
