package com.ixmelor.sdk;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A Serializable task which sends an alert metric.
 */
class FallbackAlertTask implements Serializable, Runnable {
    /**
     * Runs an alert metric send on the current thread. A null JSON payload makes it do nothing.
     */
    public static final String TAG = FallbackAlertTask.class
            .getSimpleName();
    private JSONObject json;

    FallbackAlertTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public void run() {
        if (json != null) {
            Log.d(TAG, "Executing alert fallback for: " + json.toString());
            new MetricSender(MetricSender.MetricType.ALERT,
                    IxmelorSdk.getInstance().clientKey, json, null, null).run();

        }
    }
}
