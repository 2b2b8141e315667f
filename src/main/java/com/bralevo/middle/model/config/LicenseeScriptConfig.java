package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Scripts of the licensee by name, e.g. the ones run on the facebook login and registration pages.
 */
public class LicenseeScriptConfig {
    @SerializedName("scripts")
    private Map<String, String> scripts;

    /**
     * The script with the given name, or null.
     */
    public String getScript(String name) {
        return scripts == null ? null : scripts.get(name);
    }
}
