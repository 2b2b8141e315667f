package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * An error the external JSON asks the app to show, with the update links per package name for
 * errors that are solved by updating the app.
 */
public class ErrorConfig {
    @SerializedName("code")
    private Integer code;

    @SerializedName("links_for_update")
    private Map<String, String> linksForUpdate;

    public Integer getCode() {
        return code;
    }

    public Map<String, String> getLinksForUpdate() {
        return linksForUpdate;
    }
}
