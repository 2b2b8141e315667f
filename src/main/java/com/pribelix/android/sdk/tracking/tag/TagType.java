package com.pribelix.android.sdk.tracking.tag;

/**
 * How the server reads a tag's value.
 */
public enum TagType {
    STRING("string"),
    NUMERIC("numeric"),
    TIMESTAMP("timestamp");

    private final String apiName;

    TagType(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }
}
