/*
 * Counts exceptions by throw site. Each ExceptionMetric records the class, method, line and
 * exception type from the first stack frame in the reporting class. addMetric keeps one object per
 * site and raises its count on repeats instead of queuing a new entry. New sites go into the
 * inherited metrics list, which the base store persists, drains and sends under the "exceptions"
 * key, with a size limit of 50.
 */
package com.ixmelor.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionMetrics extends MetricsStore {

    public static final String logTag = ExceptionMetrics.class.getSimpleName();

    /**
     * Keyed by computeId. Entries stay even when the base store drains its list for sending, so a
     * later repeat only raises the count of the object already held here and is not queued again.
     */
    public final Map<Integer, ExceptionMetric> exceptionsById = new HashMap<Integer, ExceptionMetric>();

    public ExceptionMetrics(Context context, String clientKey) {
        super(context, clientKey, "com.ixmelor.NMExceptionsFile.ser", "exceptions", 50, MetricSender.MetricType.EXCEPTION);
    }

    /**
     * Overrides the base version without its maxSize check, so the limit is applied only by
     * callers such as recordMetric; metrics of any other type are ignored.
     */
    @Override
    public final synchronized void addMetric(Metric metric) {
        if (!(metric instanceof ExceptionMetric)) {
            return;
        }
        ExceptionMetric emetric = (ExceptionMetric) metric;
        int eid = emetric.computeId();
        if (!exceptionsById.containsKey(eid)) {
            exceptionsById.put(eid, emetric);
            metrics.add(emetric);
            new StringBuilder("Added new exception ").append(emetric.message);
        } else {
            exceptionsById.get(eid).count++;
            new StringBuilder("Incremented count for exception ").append(emetric.message);
        }
    }

    public static final class ExceptionMetric extends Metric {
        /**
         * Method and line come from the first frame whose class name equals c's full name. If
         * there is no such frame, for example when only an inner class like Foo$1 appears, they
         * stay "?" and -1.
         */
        public ExceptionMetric(final Class c, final Exception e) {
            className = c.getName();
            exceptionClass = e.getClass().getSimpleName();
            message = e.getMessage();
            for (StackTraceElement ste : e.getStackTrace()) {
                if (ste.getClassName().equals(className)) {
                    method = ste.getMethodName();
                    line = ste.getLineNumber();
                    break;
                }
            }
        }

        String className;
        String method = "?";
        int line = -1;
        String exceptionClass;
        String message;
        int count = 1; // number of times this exception has been encountered

        /**
         * The message is left out, so throws from one site with different messages share an id and
         * keep the first message; strings that collide on hashCode also merge.
         */
        final int computeId() {
            return (className + method + line + exceptionClass).hashCode();
        }

        /**
         * Returns null if building fails; the store skips null objects when it fills an array.
         */
        @Override
        final JSONObject toJson() {
            JSONObject metric = null;
            try {
                metric = new JSONObject();
                metric.put("id", computeId());
                metric.put("count", count);
                metric.put("class", className);
                metric.put("method", method);
                metric.put("line", line);
                metric.put("e_class", exceptionClass);
                metric.put("e_msg", message);
            } catch (JSONException e) {
                metric = null;
            } catch (Exception e) {
                metric = null;
            }
            return metric;
        }
    }
}
