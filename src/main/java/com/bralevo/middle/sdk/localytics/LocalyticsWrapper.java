/*
 * Starts the analytics SDK only when an app key resource is present, and forwards push
 * registration only after that start.
 */
package com.bralevo.middle.sdk.localytics;

import android.app.Application;
import android.text.TextUtils;

import com.localytics.android.Localytics;
import com.bralevo.middle.R;

public class LocalyticsWrapper {
    /**
     * Static, so the state is process-wide; it stays false when init found an empty key.
     */
    private static boolean isInitialized  = false;

    public static void init(Application application) {
        String apiKey = application.getString(R.string.localytics_app_key);

        if (!TextUtils.isEmpty(apiKey)) {
            isInitialized = true;
            Localytics.autoIntegrate(application);
        }
    }

    public static void registerPush(String googleProjectNumber) {
        if (isInitialized()) {
            Localytics.registerPush(googleProjectNumber);
        }
    }

    public static boolean isInitialized() {
        return isInitialized;
    }
}
