// Stand-in for the Urban Airship SDK's CustomEvent, which no registry this build uses serves.
package com.urbanairship.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, String> properties;

    private CustomEvent(Builder builder) {
        this.eventName = builder.eventName;
        this.properties = Collections.unmodifiableMap(new HashMap<>(builder.properties));
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, String> properties = new HashMap<>();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public CustomEvent create() {
            return new CustomEvent(this);
        }
    }
}
