// Stand-in for the Localytics SDK's Localytics facade (com.localytics.android:library), which no registry
// this build uses serves. There is no Localytics server here: it keeps the session state, dimensions and
// tagged events in memory.
package com.localytics.android;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all state in static fields and uploads nothing. autoIntegrate passes a null app key where
 * the SDK reads one from the manifest, and openSession always reports the session as not an
 * upgrade.
 */
public final class Localytics {

    private static boolean loggingEnabled;
    private static AnalyticsListenerAdapter analyticsListener;
    private static String customerId;
    private static String pushSenderId;
    private static boolean sessionOpen;
    private static final Map<Integer, String> customDimensions = new HashMap<>();
    private static final List<String> taggedEvents = new ArrayList<>();

    private Localytics() {
    }

    public static synchronized void autoIntegrate(Application application) {
        application.registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(application, null));
    }

    static void openSession(String appKey) {
        AnalyticsListenerAdapter listener;
        boolean first;
        synchronized (Localytics.class) {
            first = !sessionOpen;
            sessionOpen = true;
            listener = analyticsListener;
        }
        if (listener != null) {
            listener.localyticsSessionWillOpen(first, false, !first);
        }
    }

    public static synchronized void registerPush(String senderId) {
        pushSenderId = senderId;
    }

    public static void onNewIntent(android.app.Activity activity, Intent intent) {
    }

    public static synchronized void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static synchronized void setAnalyticsListener(AnalyticsListenerAdapter listener) {
        analyticsListener = listener;
    }

    public static synchronized void setCustomDimension(int dimension, String value) {
        customDimensions.put(dimension, value);
    }

    public static synchronized void setCustomerId(String id) {
        customerId = id;
    }

    public static synchronized void tagScreen(String screen) {
        taggedEvents.add("screen:" + screen);
    }

    /**
     * Only the event name is kept; the attributes are dropped.
     */
    public static synchronized void tagEvent(String event, Map<String, String> attributes) {
        taggedEvents.add(event);
    }
}
