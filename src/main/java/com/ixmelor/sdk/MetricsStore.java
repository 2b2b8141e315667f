/*
 * Buffers metrics in memory, mirrors them to a serialized file in the app cache directory and
 * sends them in batches. loadFromDisk must run first: it creates the single-thread executor,
 * merges the saved list back through addMetric and sends; without the executor, persistToDisk does
 * nothing. Each send drains the list. On success the callback rewrites the file; on failure it
 * merges the drained metrics back before rewriting. Unexpected errors set disabled, after which
 * persisting, loading and sending do nothing.
 */
package com.ixmelor.sdk;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MetricsStore is responsible for storing metrics to disk and then sending them to backend.
 */
public class MetricsStore {

    private static final String logTag = MetricsStore.class.getSimpleName();
    private final Context context;
    private final String fileName;
    private final String jsonKey;
    public final int maxSize;
    public volatile boolean disabled = false;
    private ExecutorService executor;
    private final MetricSender.MetricType type;
    final ArrayList<Metric> metrics = new ArrayList<Metric>();
    private final String clientKey;

    MetricsStore(Context context, String clientKey,
                 String fileName, String metricsJsonKey, int maxSize, MetricSender.MetricType type) {
        if (context == null) {
            throw new IllegalArgumentException("Invalid filename ("+fileName+")  or key ("+metricsJsonKey+")");
        }

        // Example: 0 or 150 both become 100, while the 50 and 5 passed by subclasses are kept.
        if (maxSize <= 0 || maxSize > 100) {
            // Do not allow negative, 0 or very large metrics map size limit
            maxSize = 100;
        }

        this.clientKey = clientKey;
        this.context = context;
        this.fileName = fileName;
        this.jsonKey = metricsJsonKey;
        this.maxSize = maxSize;
        this.type = type;
    }

    /**
     * Goes through addMetric, so a subclass override decides how returned or loaded metrics merge,
     * and the base version drops them once maxSize is reached.
     */
    private synchronized void mergeMetrics(ArrayList<Metric> newMetrics) {
        for (Metric m : newMetrics) {
            addMetric(m);
        }
        new StringBuilder("Metrics map merged for ").append(jsonKey);
    }

    private synchronized ArrayList<Metric> drainMetrics() {
        ArrayList<Metric> ret = new ArrayList<Metric>();
        ret.addAll(metrics);
        metrics.clear();
        return ret;
    }

    /**
     * One metric's own JSON becomes the whole payload, while two or more are wrapped in an array
     * under jsonKey, e.g. {"exceptions": [...]}; null metrics and null JSON objects are skipped.
     */
    private void sendMetrics() {
        if (disabled || metrics.size() <= 0) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        new StringBuilder("Sending ").append(metrics.size()).append(" metrics.");
        JSONObject json = new JSONObject();
        // Draining first keeps metrics recorded during the send out of this batch; on failure this
        // drained copy is merged back.
        final ArrayList<Metric> metricsToSend = drainMetrics();
        try {
            if (metricsToSend.size() == 0) {
                return;
            } else if (metricsToSend.size() == 1 && metricsToSend.get(0) != null) {
                json = metricsToSend.get(0).toJson();
            } else { // more than one array
                JSONArray jtab = new JSONArray();
                for (Metric m : metricsToSend) {
                    if (m != null) {
                        JSONObject jobj = m.toJson();
                        if (jobj != null) {
                            jtab.put(jobj);
                        }
                    }
                }
                json.put(jsonKey, jtab);
            }
        } catch (Exception e) {
            IxmelorSdk.getInstance().reportError(getClass(), e);
            // Once disabled, the callbacks' persistToDisk calls do nothing, though the payload
            // built so far is still sent.
            disable();
        }

        MetricSender es = new MetricSender(type, clientKey, json, new Runnable() {
            @Override
            public void run() {
                // The current list holds only metrics added since the drain, so writing it removes
                // the sent ones from the disk copy.
                persistToDisk();
                new StringBuilder().append(jsonKey).append(" metrics successfully sent. ");
            }
        }, new Runnable() {
            @Override
            public void run() {
                mergeMetrics(metricsToSend);
                persistToDisk();
                new StringBuilder().append(jsonKey).append(" metrics were not sent. ");
            }
        });
        executor.submit(es);
    }

    private void persistToDisk() {
        // Nothing is written until loadFromDisk or sendMetrics has created the executor.
        if (disabled || context == null || executor == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream fos = new FileOutputStream(context.getCacheDir().getPath()+"/"+fileName);
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    ArrayList<Metric> snapshot;
                    synchronized (MetricsStore.this) {
                        snapshot = new ArrayList<Metric>(metrics);
                    }
                    out.writeObject(snapshot); // serialize this
                    out.close();
                    new StringBuilder("Updated stored metrics for ").append(jsonKey);
                } catch (Exception e) {
                    new StringBuilder("Exception synchronization to disk failed: ").append(e.getMessage());
                    IxmelorSdk.getInstance().reportError(getClass(), e);
                    // Sending before disabling gives the in-memory metrics one last chance to go
                    // out, since sendMetrics returns early once disabled is set.
                    sendMetrics();
                    disable();
                }
            }
        });
    }

    public void disable() {
        disabled = true;
    }

    /**
     * Base rule: nulls are ignored, and new metrics are dropped once the list holds maxSize
     * entries.
     */
    public synchronized void addMetric(Metric metric) {
        if (metric != null && metrics.size() < maxSize) {
            metrics.add(metric);
        }
    }

    /**
     * Loads saved metrics from disk, if they exist, and sends pending metrics
     */
    public void loadFromDisk() {
        if (disabled) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (context != null) {
            FileInputStream fis = null;
            ObjectInputStream in = null;
            try {
                fis = new FileInputStream(context.getCacheDir().getPath()+"/"+fileName);
                in = new ObjectInputStream(fis);
                Object obj = in.readObject();
                // Anything other than an ArrayList is ignored; its elements reach addMetric
                // unchecked.
                if (obj instanceof ArrayList) {
                    ArrayList exceptions = (ArrayList) obj;
                    if (exceptions.size() > 0) {
                        mergeMetrics(exceptions);
                        new StringBuilder("Loaded stored metrics for ").append(jsonKey);
                    } else {
                        new StringBuilder("No stored metrics for ").append(jsonKey);
                    }
                }
                fis.close();
                in.close();
            } catch (Exception e) {
                if (fis != null) {
                    try {fis.close();}catch (IOException ioe) {}
                }
                if (in != null) {
                    try {in.close();}catch (IOException ioe) {}
                }
                // A missing file is the normal first-run case and leaves the store enabled; any
                // other error, such as content that cannot be deserialized, disables it.
                if (e instanceof FileNotFoundException) {
                    new StringBuilder("No stored metrics for ").append(jsonKey);
                } else {
                    IxmelorSdk.getInstance().reportError(getClass(), e);
                    disabled = true;
                }
            }
        }
        sendMetrics();
    }

    /**
     * Record a metric, along with persisting to disk
     *
     * @param metric metric to record
     */
    public void recordMetric(Metric metric) {
        // The size check runs before addMetric, so once the list is full even a repeat of a known
        // exception site is dropped rather than raising its count.
        if (metric == null || metrics.size() >= maxSize) {
            return;
        }
        addMetric(metric);
        persistToDisk();
    }
}
