/*
 * Holds one SDK's settings as Gson reads them from JSON. These cover connection values (host,
 * port, ssl), keys and a secret, push and event name maps, tag lists, game types, nested parameter
 * maps and screen tags. The same class nests inside itself under "production" and "development",
 * so one JSON object can carry a separate set for each environment. Every method is a plain
 * getter; nothing is computed or validated here.
 */
package com.bralevo.middle.model.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SdkInfo {

    /**
     * The JSON keys mix camelCase and snake_case, so each annotation must match the sender's exact
     * spelling or the field stays at its default.
     */
    @SerializedName("tagsEnabled")
    private boolean tagsEnabled;

    @SerializedName("id")
    private String id;

    @SerializedName("events")
    private Map<String, String> eventsMap;

    @SerializedName("gcm_sender_id")
    private String gcmSenderId;

    @SerializedName("push_data_keys")
    private Map<String, String> pushDataKeys;

    @SerializedName("host")
    private String host;

    @SerializedName("brandName")
    private String brandName;

    /**
     * A primitive, so it stays 0 when the JSON has no "port"; the boolean fields likewise stay
     * false when their keys are absent.
     */
    @SerializedName("port")
    private int port;

    @SerializedName("ssl")
    private boolean ssl;

    @SerializedName("decodeBase64")
    private boolean decodeBase64;

    @SerializedName("playstore_key")
    private String playstoreKey;

    @SerializedName("key_android")
    private String keyAndroid;

    @SerializedName("key")
    private String key;

    @SerializedName("secret")
    private String secret;

    @SerializedName("name")
    private String name;

    /**
     * Nested instances of this same type, null when the JSON omits them; each can hold its own
     * host, port, keys and further nesting.
     */
    @SerializedName("production")
    private SdkInfo production;

    @SerializedName("development")
    private SdkInfo development;

    private Map<String, List<TagInfo>> tags;

    @SerializedName("game_types")
    private Map<String, String> gameTypes;

    /**
     * Two levels deep: each outer key maps to its own string-to-string map.
     */
    @SerializedName("params")
    private Map<String, Map<String, String>> params;

    @SerializedName("screen_tags")
    private Map<String, String> screenTags;

    public String getName() {
        return name;
    }

    public String getPlaystoreKey() {
        return playstoreKey;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public boolean isTagsEnabled() {
        return tagsEnabled;
    }

    public String getHost() {
        return host;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getPort() {
        return port;
    }

    public boolean isSsl() {
        return ssl;
    }

    public boolean isDecodeBase64() {
        return decodeBase64;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public Map<String, String> getPushDataKeys() {
        return pushDataKeys;
    }

    public Map<String, String> getEventsMap() {
        return eventsMap;
    }

    public String getSecret() {
        return secret;
    }

    public SdkInfo getDevelopment() {
        return development;
    }

    public SdkInfo getProduction() {
        return production;
    }

    public Map<String, List<TagInfo>> getTags() {
        return tags;
    }

    public Map<String, Map<String, String>> getParams() {
        return params;
    }

    public String getKeyAndroid() {
        return keyAndroid;
    }

    public Map<String, String> getGameTypes() {
        return gameTypes;
    }

    public Map<String, String> getScreenTags() {
        return screenTags;
    }
}
