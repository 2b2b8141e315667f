// Stand-in for the Urban Airship SDK's UAirship (com.urbanairship.android:urbanairship-sdk), which no registry
// this build uses serves. There is no Airship server here: events and tags are kept in memory.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship shared;

    private final Application application;
    private final AirshipConfigOptions options;
    private final Analytics analytics = new Analytics();
    private final PushManager pushManager = new PushManager();

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (shared == null) {
            shared = new UAirship(application, options);
        }
    }

    public static synchronized UAirship shared() {
        if (shared == null) throw new IllegalStateException("UAirship.takeOff was not called");
        return shared;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
