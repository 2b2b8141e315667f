/*
 * Gson-mapped holder for a map of default maintenance URLs and a holding-page string; each field
 * reads null when its JSON key is absent.
 */
package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DefaultUrlsConfig {
    @SerializedName("default_maintenance_url")
    private Map<String, String> defaultMaintenanceUrls;

    @SerializedName("holding_page")
    private String holdingPage;

    public Map<String, String> getDefaultMaintenanceUrls() {
        return defaultMaintenanceUrls;
    }

    public String getHoldingPage() {
        return holdingPage;
    }
}
