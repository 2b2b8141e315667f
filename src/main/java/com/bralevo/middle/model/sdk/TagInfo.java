package com.bralevo.middle.model.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * A tag an analytics SDK sets for an event; name and value may hold the event's placeholders.
 */
public class TagInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("type")
    private Type type;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        string,
        numeric,
        timestamp
    }
}
