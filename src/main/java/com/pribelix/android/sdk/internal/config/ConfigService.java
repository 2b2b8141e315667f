/*
 * Holds feature settings that the server returns as one JSON object with a section per feature,
 * each section named by a ConfigServiceType key. The first getInstance fetches the config
 * asynchronously through HttpClient and stores the raw response text in Settings. integerValue
 * parses that stored text on every call. New values therefore appear once the response has
 * arrived, and the last stored copy is used until then.
 */
package com.pribelix.android.sdk.internal.config;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpJSONResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server-side configuration, one JSON section per feature. The last config received is kept in
 * Settings; a fresh copy is requested when the service is first created for an app key.
 */
public class ConfigService {

    /**
     * Each constant's key names its section in the config object, such as "rich_inbox".
     */
    public enum ConfigServiceType {
        RICH_INBOX("rich_inbox");

        private final String key;

        ConfigServiceType(String key) {
            this.key = key;
        }
    }

    private static ConfigService instance;

    private final Settings settings;
    private final HttpClient httpClient;

    private ConfigService(Settings settings, HttpClient httpClient) {
        this.settings = settings;
        this.httpClient = httpClient;
    }

    /**
     * Only the first call uses its arguments and starts a refresh; later calls return that same
     * instance unchanged.
     */
    public static synchronized ConfigService getInstance(Settings settings, HttpClient httpClient) {
        if (instance == null) {
            instance = new ConfigService(settings, httpClient);
            instance.refresh();
        }
        return instance;
    }

    /**
     * The number under key in the type's section, or defaultValue when config, section or key are
     * missing or not numbers.
     */
    public long integerValue(ConfigServiceType type, String key, long defaultValue) {
        // Parsed anew on each call; with stored {"rich_inbox":{"limit":50}}, key "limit" gives 50,
        // while any other key or a missing section gives defaultValue.
        String stored = settings.getConfig();
        if (stored == null) {
            return defaultValue;
        }
        try {
            JSONObject section = new JSONObject(stored).optJSONObject(type.key);
            return section == null ? defaultValue : section.optLong(key, defaultValue);
        } catch (JSONException e) {
            Logger.w("Stored config is not JSON: " + e);
            return defaultValue;
        }
    }

    private void refresh() {
        // With no app key stored nothing is fetched; refresh runs only from the first getInstance,
        // so this instance then keeps whatever config is already stored.
        if (settings.getAppKey() == null) {
            return;
        }
        try {
            httpClient.httpGet(PribelixEndpoints.getConfigUrl(settings), new HttpJSONResponseHandler() {
                @Override
                public void onResponse(JSONObject data) {
                    // Only a 2xx JSON object replaces the stored config; each failure path below
                    // only logs and leaves the previous copy.
                    settings.setConfig(data.toString());
                }

                @Override
                public void onJsonException(JSONException e) {
                    Logger.w("Config response is not JSON: " + e);
                }

                @Override
                public void onFailure(IOException e) {
                    Logger.w("Config request failed: " + e);
                }

                @Override
                public void onError(String data, int code) {
                    Logger.w("Config request answered " + code + ": " + data);
                }
            });
        } catch (UnsupportedEncodingException e) {
            Logger.e("Could not encode app key: " + e);
        }
    }
}
