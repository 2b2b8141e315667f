/*
 * Stores the library's state in one private SharedPreferences file and reads each value from it on
 * every call, keeping no copies in fields. One instance exists per process, tied to the
 * application context. Writes use apply, which updates the in-memory preferences immediately and
 * saves to disk in the background.
 */
package com.pribelix.android.sdk.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

/**
 * The library's persisted state: app key, tracking id, server address, rich inbox sync date and
 * the last config the server sent.
 */
public class Settings {

    private static final String PREFS_NAME = "pribelix_settings";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_TRACKING_ID = "tracking_id";
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_RICH_INBOX_SYNC_DATE = "rich_inbox_sync_date";
    private static final String KEY_CONFIG = "config";

    /**
     * Used unless the preferences name another server under server_url.
     */
    private static final String DEFAULT_SERVER_URL = "https://pribelix.vendor.example";

    /**
     * Created by the first getInstance; contexts passed to later calls are ignored.
     */
    private static Settings instance;

    private final SharedPreferences prefs;

    private Settings(Context context) {
        // Uses the application context, so any context passed in yields the same preferences file.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }

    public String getAppKey() {
        return prefs.getString(KEY_APP_KEY, null);
    }

    public void setAppKey(String appKey) {
        prefs.edit().putString(KEY_APP_KEY, appKey).apply();
    }

    /**
     * The id of this install, made on first use and kept.
     */
    public synchronized String getTrackingId() {
        // Synchronized so that two threads reading for the first time cannot each create a
        // different id; once stored, the id is returned unchanged.
        String trackingId = prefs.getString(KEY_TRACKING_ID, null);
        if (trackingId == null) {
            trackingId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TRACKING_ID, trackingId).apply();
        }
        return trackingId;
    }

    public String getServerUrl() {
        return prefs.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    public Date getRichInboxSyncDate() {
        long time = prefs.getLong(KEY_RICH_INBOX_SYNC_DATE, -1);
        // -1 marks that no sync has happened yet; any negative stored time reads as null, so a
        // date before 1970 cannot be kept.
        return time < 0 ? null : new Date(time);
    }

    public void setRichInboxSyncDate(Date date) {
        // date must not be null, since getTime is called on it.
        prefs.edit().putLong(KEY_RICH_INBOX_SYNC_DATE, date.getTime()).apply();
    }

    public String getConfig() {
        return prefs.getString(KEY_CONFIG, null);
    }

    /**
     * Holds the raw response text; ConfigService parses it each time it reads a value.
     */
    public void setConfig(String config) {
        prefs.edit().putString(KEY_CONFIG, config).apply();
    }
}
