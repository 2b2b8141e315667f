// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer:af-android-sdk), which no registry this
// build uses serves. It keeps the settings it is given and the events it is asked to track; there is no
// AppsFlyer server, so no conversion data ever arrives and the listener is never called.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String androidId;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private final List<String> trackedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.conversionListener = listener;
    }

    public void startTracking(Context context, String devKey) {
        this.devKey = devKey;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (trackedEvents) {
            trackedEvents.add(eventName);
        }
    }
}
