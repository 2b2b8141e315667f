// Stand-in for the Urban Airship SDK's Analytics, which no registry this build uses serves: keeps added events.
package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

    private final List<CustomEvent> events = new ArrayList<>();

    public synchronized void addEvent(CustomEvent event) {
        events.add(event);
    }
}
