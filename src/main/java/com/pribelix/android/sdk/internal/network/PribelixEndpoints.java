/*
 * Builds request URLs from the server address in Settings, a fixed path per feature and a
 * form-encoded id. Rich inbox, events and tags use the tracking id, and config uses the app key.
 */
package com.pribelix.android.sdk.internal.network;

import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The server paths the library calls, under the server address kept in Settings.
 */
public class PribelixEndpoints {

    public static String getRichInboxGetMessageUrl(Settings settings) throws UnsupportedEncodingException {
        // Reading the tracking id creates and saves one if none exists yet.
        return settings.getServerUrl() + "/api/v1/rich/" + encode(settings.getTrackingId());
    }

    public static String getRichInboxGetMessageUrl(int messageId, Settings settings) throws UnsupportedEncodingException {
        // A single message's URL adds its numeric id as a last segment, as in
        // .../api/v1/rich/<trackingId>/42.
        return getRichInboxGetMessageUrl(settings) + "/" + messageId;
    }

    public static String getEventsUrl(Settings settings) throws UnsupportedEncodingException {
        return settings.getServerUrl() + "/api/v1/events/" + encode(settings.getTrackingId());
    }

    public static String getTagsUrl(Settings settings) throws UnsupportedEncodingException {
        return settings.getServerUrl() + "/api/v1/tags/" + encode(settings.getTrackingId());
    }

    public static String getConfigUrl(Settings settings) throws UnsupportedEncodingException {
        // A missing app key becomes an empty segment, so the URL ends with /api/v1/config/.
        return settings.getServerUrl() + "/api/v1/config/" + encode(settings.getAppKey() == null ? "" : settings.getAppKey());
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
