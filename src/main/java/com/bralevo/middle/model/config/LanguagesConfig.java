package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the app's language codes to the codes each back end expects, per use; a "default" entry
 * applies to languages not listed. Empty until the languages config is loaded.
 */
public class LanguagesConfig {
    @SerializedName("external_json")
    public Map<String, String> externalJsonMapping = new HashMap<>();
    @SerializedName("url_request")
    public Map<String, String> urlRequestMapping = new HashMap<>();
    @SerializedName("url_template")
    public Map<String, String> urlTemplateMapping = new HashMap<>();
}
