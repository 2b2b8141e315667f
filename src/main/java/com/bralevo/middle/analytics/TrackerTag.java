package com.bralevo.middle.analytics;

import com.bralevo.middle.model.sdk.TagInfo;

/**
 * A tag a tracker sets on the user, with its placeholders already filled.
 */
public class TrackerTag {

    private final String name;
    private final String value;
    private final TagInfo.Type type;

    public TrackerTag(String name, String value, TagInfo.Type type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public TagInfo.Type getType() {
        return type;
    }
}
