/*
 * Collects request metrics as JSON objects into a pending batch, adds the current network details
 * to each one, evaluates response-metric rules against it, and sends batches to a single-thread
 * executor as StatsDispatchTask jobs. recordRequest builds metrics from a NetworkMetric,
 * recordCproxyMetric builds them from native timing arrays, and recordKpi builds quota-limited KPI
 * entries; all three funnel into recordMetric. start launches a flush on a handler thread that
 * reschedules itself every intervalMs, and size-triggered flushes in recordMetric happen only
 * after start. Most entry points synchronize on the instance, which guards pendingMetrics, pop and
 * the quota counters.
 */
package com.ixmelor.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ixmelor.cproxy.CProxyJNI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReporter {
  public static final String TAG = MetricsReporter.class.getSimpleName();
  /**
   * Replaced with a fresh array after each flush, so the submitted task keeps the old batch to
   * itself.
   */
  private JSONArray pendingMetrics;
  /** Ixmelor config values */
  private int intervalMs;
  private int batchSize;
  /**
   * Hourly KPI limit; zero makes tryAcquireSlot report the quota as reached, so no KPI is
   * recorded.
   */
  private long quota = 0;

  /**
   * Number of KPIs granted in the current 15-minute window and the window's start in milliseconds;
   * a start of 0 means no window has begun.
   */
  private long windowCount = 0;
  private long windowStart = 0;

  /**
   * Written into every new metric; onPopChanged replaces it.
   */
  private String pop;

  /**
   * Both are created lazily by startDispatcher: the handler runs the periodic flush and the
   * executor sends the batches.
   */
  private Handler handler;
  private ExecutorService executor;

  /**
   * Set by start; until then recordMetric never flushes on batch size.
   */
  private boolean started = false;

  private String appId;
  private String appName;

  private ConfigFetcher networkInfo;
  private CProxyJNI proxy;
  private RuleRegistry rules;

  /**
   * Sets up metrics queue
   *
   * @param cfg session configuration
   */
  public MetricsReporter(SdkConfig cfg, String appId, String appName, ConfigFetcher networkInfo,
                         CProxyJNI proxy) {
    // Only the config is checked; the other arguments are stored as given.
    if (cfg == null) {
      throw new IllegalArgumentException("Invalid session configuration");
    }

    this.intervalMs = cfg.metricFrequency;
    this.batchSize = cfg.metricBatchSize;
    this.quota = cfg.kpiMetricsMaxPerHour;
    this.pop = cfg.actualPop;
    this.appId = appId;
    this.appName = appName;
    this.networkInfo = networkInfo;
    this.proxy = proxy;

    pendingMetrics = new JSONArray();

    this.rules = new RuleRegistry(cfg.rules, MetricRule.RuleKind.RESP_METRICS);
  }


  /**
   * Records metric, check if it needs a flush and flushes. Check if any rules match this metric and
   * update associated metric actions.
   */
  private synchronized void recordMetric(JSONObject data) {
    // Metrics are silently dropped until the SDK reports itself initialized.
    if (!IxmelorSdk.getInstance().initialized) {
      return;
    }
    // Ensures the executor exists before any flush can submit to it, even if start has not run
    // yet.
    startDispatcher();

    NetworkUtils.ConnectionType networkType = networkInfo.connectionType;
    String networkSubType = networkInfo.networkType.label;
    String clientIP = networkInfo.localIp;
    Boolean isFast = networkInfo.fastNetwork;

    try {
      data.put("net_type", networkType.code);
      // On WIFI the subtype is the literal "WIFI"; otherwise it is the label of the network type.
      data.put("net_sub_type", (networkType == NetworkUtils.ConnectionType.WIFI) ? "WIFI" : networkSubType);
      data.put("net_op", (URLEncoder.encode(networkInfo.operatorName, "UTF-8")));
      data.put("is_fast", isFast);
      data.put("clientip",clientIP);
    } catch (JSONException | UnsupportedEncodingException e) {
      Logger.error(TAG, "Failed to process request metrics", e);
      IxmelorSdk.getInstance().reportError(getClass(), e);
      return;
    }
    // The metric is queued before rules run, so a failing rule never loses it.
    pendingMetrics.put(data);

    // Evaluate the active rules against this metric; results are shared by condition id.
    RuleRegistry registry = this.rules;
    if (!registry.rules.isEmpty()) {
      // Because the cache is keyed by condition hash, a condition shared by several rules is
      // evaluated once per metric. A condition that threw is cached as false, so later rules that
      // reuse it get false without being retired.
      Map<Object, Boolean> results = new HashMap<>();
      List<MetricRule> finished = new ArrayList<>();
      for (MetricRule rule : new ArrayList<>(registry.rules)) {
        // applies decides whether actions are updated at all, and only conditions without
        // ignoreCount feed it; allMatched covers every condition and chooses record over skip.
        // Example: an ignoreCount condition false and another true give applies true and
        // allMatched false, so each action skips.
        boolean applies = true;
        boolean allMatched = true;
        for (JsonCondition condition : rule.conditions) {
          boolean matched = false;
          if (results.containsKey(condition.hash)) {
            matched = results.get(condition.hash);
          } else {
            try {
              // Thrown for an unsupported operator or type, or for a missing expected value; the
              // catch below then retires the rule.
              JSONException invalidInput = new JSONException("Invalid input " + data.toString());
              // A missing key, or a missing otherKey when one is set, counts as no match rather
              // than as an error.
              if (data.has(condition.key)
                  && (condition.otherKey == null || data.has(condition.otherKey))) {
                if (condition.valueType == JsonCondition.ValueType.STRING) {
                  String actual = data.getString(condition.key);
                  String expected;
                  // A literal value takes precedence; otherwise the field is compared against
                  // another field of the same metric.
                  if (condition.value != null) {
                    expected = (String) condition.value;
                  } else {
                    expected = data.getString(condition.otherKey);
                  }
                  if (expected == null) {
                    throw invalidInput;
                  }
                  if (condition.sensitivity == JsonCondition.CaseSensitivity.INSENSITIVE) {
                    actual = actual.toLowerCase();
                    expected = expected.toLowerCase();
                  }
                  switch (condition.operator) {
                    case EQUALS:
                      matched = actual.equals(expected);
                      break;
                    case NOT_EQUALS:
                      matched = !actual.equals(expected);
                      break;
                    case GREATER_THAN:
                      // String ordering is lexicographic through compareTo, so "10" is less than
                      // "9".
                      matched = actual.compareTo(expected) > 0;
                      break;
                    case GREATER_THAN_OR_EQUAL_TO:
                      matched = actual.compareTo(expected) >= 0;
                      break;
                    case LESS_THAN:
                      matched = actual.compareTo(expected) < 0;
                      break;
                    case LESS_THAN_OR_EQUAL_TO:
                      matched = actual.compareTo(expected) <= 0;
                      break;
                    default:
                      throw invalidInput;
                  }
                } else if (condition.valueType == JsonCondition.ValueType.INT
                    || condition.valueType == JsonCondition.ValueType.DOUBLE) {
                  // INT and DOUBLE are both compared as doubles. A literal value must be an
                  // Integer or a Double; any other type, including a null value with only otherKey
                  // set, is rejected as invalid.
                  double actual = data.getDouble(condition.key);
                  double expected;
                  if (condition.value instanceof Integer) {
                    expected = ((Integer) condition.value).doubleValue();
                  } else {
                    if (!(condition.value instanceof Double)) {
                      throw invalidInput;
                    }
                    expected = (Double) condition.value;
                  }
                  switch (condition.operator) {
                    case EQUALS:
                      matched = actual == expected;
                      break;
                    case NOT_EQUALS:
                      matched = actual != expected;
                      break;
                    case GREATER_THAN:
                      matched = actual > expected;
                      break;
                    case GREATER_THAN_OR_EQUAL_TO:
                      matched = actual >= expected;
                      break;
                    case LESS_THAN:
                      matched = actual < expected;
                      break;
                    case LESS_THAN_OR_EQUAL_TO:
                      matched = actual <= expected;
                      break;
                    default:
                      throw invalidInput;
                  }
                } else {
                  if (condition.valueType != JsonCondition.ValueType.BOOLEAN) {
                    throw invalidInput;
                  }
                  // Booleans support only EQUALS and NOT_EQUALS; any other operator retires the
                  // rule.
                  boolean actual = data.getBoolean(condition.key);
                  boolean expected;
                  if (condition.value != null) {
                    expected = (Boolean) condition.value;
                  } else {
                    expected = data.getBoolean(condition.otherKey);
                  }
                  switch (condition.operator) {
                    case EQUALS:
                      matched = actual == expected;
                      break;
                    case NOT_EQUALS:
                      matched = actual != expected;
                      break;
                    default:
                      throw invalidInput;
                  }
                }
              } else {
                matched = false;
              }
            } catch (JSONException e) {
              finished.add(rule);
              applies = false;
            }
            results.put(condition.hash, matched);
          }
          // Once a counted condition fails, applies stays false for the rest of the rule.
          if (applies && !condition.ignoreCount) {
            applies = matched;
          }
          allMatched = allMatched && matched;
        }
        boolean allDone = true;
        // A rule is done when every action reports satisfied; a rule with no actions is therefore
        // done at once and removed.
        for (MetricAction action : rule.criteria) {
          if (applies) {
            if (allMatched) {
              action.record();
            } else {
              action.skip();
            }
          }
          allDone = allDone && action.isSatisfied();
        }
        if (allDone) {
          rule.runPendingFallback();
          finished.add(rule);
        }
      }
      if (finished.size() > 0) {
        registry.rules.removeAll(finished);
      }
    }

    // A size-triggered flush needs start to have run, since only start sets started.
    if (pendingMetrics.length() >= batchSize && started) {
      flush();
    }
  }

  /** Starts queue for recording request stats in handler */
  private void startDispatcher() {
    if (handler == null || executor == null) {
      // One thread serves the periodic flush; the single-thread executor sends batches one at a
      // time, in the order they were submitted.
      HandlerThread workerThread = new HandlerThread("NMRequestStatsDispatcher");
      workerThread.start();
      handler = new Handler(workerThread.getLooper());
      executor = Executors.newSingleThreadExecutor();
    }
  }

  /**
   * Starts executing the periodic flush task on the handler.
   */
  public synchronized final void start() {
    startDispatcher();
    // The first run flushes immediately and posts the next run; the started flag keeps a second
    // start from opening a second loop.
    if (!started) {
      // Start the periodic flush.
      flushTask.run();
      started = true;
    }
  }

  /**
   * record metrics based on data available on client
   */
  public final synchronized void recordRequest(NetworkMetric m, JSONObject data) {
    try {
      // A caller-supplied object is filled in place.
      if (data == null) {
        data = new JSONObject();
      }
      data.put("cproxy_metric",false);
      data.put("host", m.host);
      data.put("timestamp", m.startTime);
      data.put("method", m.method);
      // Setup default cproxy metrics
      data.put("flag", 0);
      data.put("pop", pop);
      data.put("treqheader", 0);
      data.put("tdns", 0);
      data.put("tconnect", 0);
      // Example: a start of 1000 and a response time of 1250 give 250; a response time of 0 gives
      // 0.
      data.put("tttfb", m.responseTime == 0 ? 0: (m.responseTime - m.startTime));
      data.put("tcontent", 0);
      data.put("treqbody", 0);
      data.put("ttotal", (m.completeTime - m.startTime));
      data.put("inbytes", (m.responseBodySize + m.responseHeaderSize));
      data.put("outbytes", (m.requestBodySize + m.requestHeaderSize));
      data.put("header_in_size", m.responseHeaderSize);
      data.put("body_in_size", m.responseBodySize);
      data.put("header_out_size", m.requestHeaderSize);
      data.put("body_out_size", m.requestBodySize);
      data.put("nm_status", 0);
      data.put("sdk_error_code", m.errorCode);
      data.put("error_sys", 0);
      data.put("error_aux", 0);
      data.put("error_timeout", 0);
      data.put("rc_client", m.flag);
      data.put("rc_server", 0);
      data.put("ssl_status", 0);
      data.put("ssl_aux", 0);
      data.put("ssl_version", 0);
      data.put("ssl_cipher", 0);
      data.put("ssl_tm_total", 0);
      data.put("ssl_req_count", 0);
      data.put("ssl_tm_start", 0);
      data.put("ssl_tm_nego", 0);
      data.put("ssl_tm_ttfb", 0);
      data.put("ssl_tm_ttlb", 0);
      data.put("ssl_tr_data_inb", 0);
      data.put("ssl_tr_data_outb", 0);
      data.put("ssl_alpn", "");
      // set metric source
      data.put("metric_source", m.metricType);
      data.put("req_type", m.reqType);
      data.put("https", m.secure);
      // add path
      data.put("path", m.path);

      // record
      recordMetric(data);
    } catch (Exception e) {
      // No Crash
      IxmelorSdk.getInstance().reportError(getClass(), e);
    }
  }

  /** Records a KPI key/value pair as a metric */
  public final void recordKpi(final String key, final String value) {
    try {
      if (key == null || value == null) {
        return;
      }
      // Called on the main thread, it re-runs itself on a new thread and returns at once, so the
      // quota check and recording happen later, off the main thread.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        final Runnable r = new Runnable() {
          @Override
          public void run() {
            recordKpi(key, value);
          }
        };
        new Thread(r).start();
        return;
      }
      // tryAcquireSlot returns true when the quota is reached, so recording happens only when it
      // returns false.
      if (!tryAcquireSlot()) { // under quota
        final JSONObject data = new JSONObject();
        data.put("KPI_key", key);
        data.put("KPI_value", value);
        final NetworkMetric m = new NetworkMetric(IxmelorSdk.getInstance(), 999);
        m.startTime = System.currentTimeMillis();
        // Equal start and completion times make ttotal 0 for KPI entries.
        m.completeTime = m.startTime;
        recordRequest(m, data);
      }
    } catch (Exception e) {
      // No crash
      IxmelorSdk.getInstance().reportError(getClass(), e);
    }
  }

  /**
   * Record a request metric in response from cproxy jni call
   */
  public final synchronized void recordCproxyMetric(String host, String path, int req_method, int req_flag, long[] timings,
                            long[] byteinfo, long[] errorinfo, long[] sslstats, String jsonData) {
    try {
      // A request carrying this marker string produces no metric.
      if (jsonData != null && jsonData.equals("DUMMY_REQUEST_JSONDATA")) {
        return;
      }
      // Blank or null data yields an empty object; malformed JSON throws, is reported below, and
      // the metric is dropped.
      JSONObject data = (jsonData == null || jsonData.trim().isEmpty()) ? new JSONObject() : new JSONObject(jsonData.trim());
      data.put("cproxy_metric",true);
      data.put("host", host);
      // The arrays are read by fixed position: timings 0 to 8, byteinfo 4 to 7, errorinfo 0 to 5
      // and sslstats 0 to 11. A shorter array throws, which is reported and drops the metric.
      data.put("timestamp", timings[0]);
      data.put("method", req_method);
      data.put("flag", req_flag);
      data.put("pop", pop);

      data.put("treqheader", timings[1]);
      data.put("tdns", timings[2]);
      data.put("tconnect", timings[3]);
      // Time to first byte is the sum of timing slots 4 and 5.
      data.put("tttfb", timings[4]+timings[5]);
      data.put("tcontent", timings[6]);
      data.put("treqbody",timings[7]);
      data.put("ttotal",timings[8]);

      data.put("inbytes", (byteinfo[6]+byteinfo[7]));
      data.put("outbytes",(byteinfo[4]+byteinfo[5]));
      data.put("header_in_size", byteinfo[6]);
      data.put("body_in_size", byteinfo[7]);
      data.put("header_out_size", byteinfo[4]);
      data.put("body_out_size", byteinfo[5]);

      data.put("nm_status", errorinfo[0]);
      data.put("error_sys",errorinfo[1]);
      data.put("error_aux", errorinfo[2]);
      data.put("error_timeout", errorinfo[3]);
      data.put("rc_client", errorinfo[4]);
      data.put("rc_server",errorinfo[5]);

      data.put("ssl_status",sslstats[0]);
      data.put("ssl_aux",sslstats[1]);
      data.put("ssl_version",sslstats[2]);
      data.put("ssl_cipher",sslstats[3]);
      data.put("ssl_tm_total",sslstats[4]);
      data.put("ssl_req_count",sslstats[5]);
      data.put("ssl_tm_start",sslstats[6]);
      data.put("ssl_tm_nego",sslstats[7]);
      data.put("ssl_tm_ttfb",sslstats[8]);
      data.put("ssl_tm_ttlb",sslstats[9]);
      data.put("ssl_tr_data_inb",sslstats[10]);
      data.put("ssl_tr_data_outb",sslstats[11]);
      data.put("path",path);

      recordMetric(data);
    } catch (Exception e) {
      // No Crash
      IxmelorSdk.getInstance().reportError(getClass(), e);
    }
  }


  /** Handles a POP change and tags the pending metrics with it */
  public final synchronized void onPopChanged(String oldPop, String newPop) {
    try {
      // Later metrics carry the new pop. Metrics still pending are tagged with "old:new", for
      // example "a:b", while those already flushed are not. A failure partway leaves only the
      // earlier entries tagged.
      this.pop = newPop;
      String popChange = oldPop + ":" + newPop;
      for (int i = 0; i < pendingMetrics.length(); i++) {
        JSONObject metric = pendingMetrics.getJSONObject(i);
        metric.put("pop_change", popChange);
      }
    } catch (Exception e) {
      // No crash
      IxmelorSdk.getInstance().reportError(getClass(), e);
    }
  }

  /**
   * If the time since quota window start is greater than 15 mins then start new window, else check
   * if current window quota is exceeded.
   * 
   * @return true if the quota is reached and the metric must not be recorded
   */
  private synchronized boolean tryAcquireSlot() {
    // Without a configured quota no metric is recorded.
    boolean quotaReached = true;
    if (quota != 0) {
      quotaReached = false;
      // The hourly quota is split across four 15-minute windows by integer division. A quota of 10
      // allows 2 per window, so 8 per hour; a quota of 3 allows 0, so every KPI is refused.
      int NUM_WINDOHS = 4;
      if (windowStart <= 0) {
        windowStart = System.currentTimeMillis();
      }
      final long now = System.currentTimeMillis();
      // After more than 900000 ms the counter resets, and the current call becomes the first grant
      // in the new window.
      if (now - windowStart > (15 * 60 * 1000)) {// new window
        windowStart = now;
        windowCount = 0;
      } else if (windowCount >= quota / NUM_WINDOHS) {// current window quota is reached
        quotaReached = true;
      }

      // Only granted calls use up the window's count.
      if (!quotaReached) {
        windowCount++;
      }
    }

    return quotaReached;

  }

  /** Process and create an async task to remove pending metrics from queue */
  private synchronized void flush() {
    // An empty queue submits nothing.
    if (pendingMetrics.length() > 0) {
      // The flag is false when either the SSL accelerator or its settings are absent.
      boolean isneuswitch = false;
      if(IxmelorSdk.getInstance().sslAccelerator != null) {
        SSLAccelerator ssl = IxmelorSdk.getInstance().sslAccelerator;
        if(ssl.settings != null) {
          isneuswitch = ssl.settings.neuSwitchEnabled;
        }
      }
      final StatsDispatchTask flushTask =
          new StatsDispatchTask(pendingMetrics, this.appId, appName, DeviceInfo.getDeviceId(),
              DeviceInfo.getDeviceName(), DeviceInfo.getSdkVersion(), networkInfo.localIp, proxy.isEnabled(),isneuswitch,proxy.lastStatus);
      executor.submit(flushTask);
      // The task already holds the old array, so later metrics start a new batch instead of
      // changing the one being sent.
      pendingMetrics = new JSONArray();
    }
  }


  /** Use this runnable to handle and flush metrics periodically */
  private Runnable flushTask = new Runnable() {
    @Override
    public void run() {
      try {
        // flush is synchronized on the reporter, so flushing on the handler thread still takes
        // turns with recording.
        flush();
        // Schedule the next flush.
        handler.postDelayed(flushTask, intervalMs);
      } catch (Exception e) {
        // After an exception the next run is not posted, so periodic flushing stops while started
        // stays true.
        Logger.error(TAG, "Failed to send metrics", e);
        IxmelorSdk.getInstance().reportError(getClass(), e);
      }
    }
  };
}
