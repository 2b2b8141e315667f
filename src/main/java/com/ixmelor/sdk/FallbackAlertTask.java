/*
 * Runnable task that, when run, sends its JSON payload as an ALERT metric through MetricSender,
 * using the SDK singleton's client key. writeObject stores the JSON as its string form and
 * readObject parses it back, so the task can be serialized and restored.
 */
package com.ixmelor.sdk;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Serializable task which sends an alert metric.
 */
class FallbackAlertTask implements Serializable, Runnable {
    public static final String TAG = FallbackAlertTask.class
            .getSimpleName();
    /**
     * Marked transient so default serialization skips it; writeObject and readObject carry it as a
     * string instead.
     */
    private transient JSONObject json;

    FallbackAlertTask(JSONObject json) {
        this.json = json;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null payload is written as null and restored as null, and run then does nothing.
        out.writeObject(json == null ? null : json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String s = (String) in.readObject();
        try {
            json = s == null ? null : new JSONObject(s);
        } catch (JSONException e) {
            // Stored text that no longer parses fails deserialization as an IOException, instead
            // of producing a task with a null payload.
            throw new IOException(e);
        }
    }

    @Override
    public void run() {
        if (json != null) {
            Log.d(TAG, "Executing alert fallback for: " + json.toString());
            // MetricSender.run is called directly, so the send happens on whatever thread runs
            // this task.
            new MetricSender(MetricSender.MetricType.ALERT,
                    IxmelorSdk.getInstance().clientKey, json, null, null).run();

        }
    }
}
