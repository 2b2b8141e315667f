package com.bralevo.middle.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event as a tracker sends it: its name for that SDK and its parameters.
 */
public class TrackerEvent {

    private final String name;
    private final Map<String, String> params;

    public TrackerEvent(String name, Map<String, String> params) {
        this.name = name;
        this.params = params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
