/*
 * Holds the client properties and messages of a bootstrap request, which Gson serializes under the
 * keys properties and messages. Both lists start empty and only grow through the add methods.
 * getMessages returns the live list, not a copy.
 */
package com.bralevo.middle.frontend.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a bootstrap request: properties of the client and the messages sent with it.
 */
public class BootstrapData {
    @SerializedName("properties")
    private final List<Property> properties = new ArrayList<>();
    @SerializedName("messages")
    private final List<Object> messages = new ArrayList<>();

    public void addProperty(Property property) {
        properties.add(property);
    }

    public void addMessage(Object message) {
        messages.add(message);
    }

    public List<Object> getMessages() {
        return messages;
    }

    /**
     * One name/value pair, serialized as a JSON object with keys name and value.
     */
    public static class Property {
        @SerializedName("name")
        public final String name;
        @SerializedName("value")
        public final String value;

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
