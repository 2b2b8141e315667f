/*
 * Stores initialization failures as a message plus an integer reason code, using the base store's
 * list without merging, a limit of 5 entries and the "init_exception" key; the enum gives fixed
 * codes 0 to 5.
 */
package com.ixmelor.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFailureMetrics extends MetricsStore {
    private static final String logTag = InitFailureMetrics.class.getSimpleName();

    public InitFailureMetrics(Context context, String clientKey) {
        super(context, clientKey, "com.ixmelor.NMInitMetricsFile.ser", "init_exception", 5, MetricSender.MetricType.INIT_FAILURE);
    }

    public enum InitFailureReason {

        UNKNOWN(0),
        INVALID_CONFIGURATION(1),
        API_FETCH_FAILURE(2),
        CPX_INIT_ERROR(3),
        RESET_CALLED(4),
        SETUP_FAILURE(5);

        public final int code;

        InitFailureReason(int i) {
            code = i;
        }
    }

    public static final class InitFailureMetric extends Metric {
        String message;
        int reasonCode;

        public InitFailureMetric(String msg, int code) {
            // A null message becomes "?" so the JSON always carries a msg value; the code is kept
            // as given, with no check against the enum.
            message = msg != null ? msg : "?";
            reasonCode = code;
        }

        @Override
        final JSONObject toJson() {
            JSONObject metric = null;
            try {
                metric = new JSONObject();
                metric.put("msg", message);
                metric.put("t", reasonCode);
            } catch (JSONException e) {
                metric = null;
            }
            return metric;
        }
    }
}
