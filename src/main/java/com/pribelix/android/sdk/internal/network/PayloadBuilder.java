/*
 * Adds the app key, tracking id and default time zone id to a request's field map, reading them
 * from Settings at call time.
 */
package com.pribelix.android.sdk.internal.network;

import com.pribelix.android.sdk.internal.settings.Settings;

import java.util.Map;
import java.util.TimeZone;

/**
 * Adds the fields every request carries.
 */
public class PayloadBuilder {

    private static PayloadBuilder instance;

    private final Settings settings;

    private PayloadBuilder(Settings settings) {
        this.settings = settings;
    }

    public static synchronized PayloadBuilder getInstance(Settings settings) {
        // Rebuilt when called with a different Settings object, so the returned builder reads the
        // settings just passed in.
        if (instance == null || instance.settings != settings) {
            instance = new PayloadBuilder(settings);
        }
        return instance;
    }

    public void insertAppKeyAndTrackingId(Map<Object, Object> payload) {
        payload.put("appKey", settings.getAppKey());
        payload.put("trackingId", settings.getTrackingId());
    }

    public void insertTimezone(Map<Object, Object> payload) {
        // The device's current zone id at the moment of the call, such as "America/New_York".
        payload.put("timezone", TimeZone.getDefault().getID());
    }
}
