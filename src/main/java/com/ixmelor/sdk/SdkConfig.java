/*
 * Holds the SDK's run-time settings, parsed once in the constructor from a JSON config object;
 * field initializers are the defaults kept for any optional key that is absent. Keys read with the
 * get methods rather than opt are required. A missing or mistyped one throws JSONException, which
 * stops parsing at that point and keeps the fields already set. It also reports the error and an
 * invalid-configuration event through the IxmelorSdk singleton, and leaves parsed false. Several
 * durations arrive in seconds and are stored in milliseconds.
 */
package com.ixmelor.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig implements Serializable {
    public static final String TAG = SdkConfig.class.getSimpleName();

    /**
     * Becomes true only when the constructor reaches its last step without a JSONException, which
     * tells a complete config from a partly filled one.
     */
    public boolean parsed = false;
    public boolean proxyEnabled = false;
    public boolean passthrough = false;
    public boolean keepAlive = true;
    public boolean dnsCache = true;
    public boolean metricCallback = true;
    public boolean useNP2StreamFastConnect = false;
    boolean hibernateMode = false;
    long hibernateFrequency = 24 * 60 * 60 * 1000; // 24 hours (in msec)
    public int metricFrequency = 10000; // 10 seconds (in msec)
    public int metricBatchSize = 100;
    int healthCheckFrequency = 3000; // 3 seconds (in msec)
    /**
     * Stays -1 unless EnableCachingResponse is given. Only positive values are converted from
     * seconds, so 30 becomes 30000 while 0 or -1 are kept as given.
     */
    int cachingResponseTimeout = -1;
    /**
     * Holds -1 until EpochTime is read from the SessionInit object.
     */
    long epochTime = -1;
    public int tlsMaxSpareConnections = -1;

    public String actualPop = "";
    /**
     * proxies from the session init's NProxyList.
     */
    String[] nProxyList = new String[0];

    /**
     * Holds one of the FilterMode constants; with DISABLED the map below stays empty.
     */
    int filterMode = FilterMode.DISABLED;
    /**
     * Keys are the filter entries. Each value is the list of strings given for that entry in the
     * object form, or an empty list in the array form.
     */
    Map<String, List<String>> filterMap = new HashMap<>();

    /**
     * Filled from comma-separated strings, with each entry trimmed and blank entries dropped.
     */
    List<String> blacklistMobile = new ArrayList<>();
    List<String> blacklistWifi = new ArrayList<>();

    /**
     * Holds only rules whose valid flag is set; rules that fail to parse or are not valid are
     * skipped.
     */
    public List<MetricRule> rules = new ArrayList<>();

    boolean ignoreRules = false;

    public boolean disableIxmelorHeader = true;

    public int acceleratedConfigGeneration = -1;

    public boolean tlsWarmUp = false;
    public String clientIp = "";

    /**
     * proxies from the session init's TLSProxyList.
     */
    String[] tlsProxyList = new String[0];
    public String[] tlsHosts = new String[0];

    public int tlsConfigGeneration = 1;

    public long kpiMetricsMaxPerHour = 0;

    boolean reportExceptions = true;
    boolean metricsMode = false;
    /**
     * The numeric CPX and NP2 settings below stay -1 when their keys are absent.
     */
    public String cpxPaperTrailEndpoint;
    public int cpxMaxRequestHeaderSize = -1;
    public int cpxDnsLookupTimeout = -1;
    public int cpxRequestTimeout = -1;
    public int cpxConnectTimeout = -1;
    public int cpxHttpRecvTimeout = -1;
    public int cpxHttpSendTimeout = -1;
    public int cpxKeepAliveTimeout = -1;
    public int cpxTunnelTimeout = -1;
    public int np2ChannelKeepAliveTimeout = -1;
    public int np2ChannelRetryKeepAlive = -1;
    public int np2StreamConnectTimeout = -1;
    public int np2StreamKeepAliveTimeout = -1;
    public int np2StreamRetryFastConnect = -1;

    boolean popMeasurementEnabled = false;
    public int popMeasurementFrequency = -1;
    public int popMeasurementMaxTargets = 5;

    /**
     * Set when this config was written to, and so read back from, the config cache file.
     */
    public boolean fromCache = false;

    /**
     * Reads in a fixed order and stops at the first required key that is missing, so everything
     * read after it keeps its default. For example, a missing SessionInit object leaves session
     * data, filters, blacklists and the KPI limit unset, while the rules are already filled.
     */
    public SdkConfig(JSONObject jsonConfig) {
        try {
            proxyEnabled = jsonConfig.getBoolean("IsProxyEnabled");
            passthrough = jsonConfig.getBoolean("IsPassthrough");
            keepAlive = jsonConfig.getBoolean("IsKeepAlive");
            dnsCache = jsonConfig.getBoolean("IsDNSCache");
            metricCallback = jsonConfig.getBoolean("IsMetricCallback");
            useNP2StreamFastConnect = jsonConfig.getBoolean("UseNP2StreamFastConnect");

            // Converts seconds to milliseconds: a MetricFrequency of 10 gives 10000.
            metricFrequency = jsonConfig.getInt("MetricFrequency") * 1000;

            metricsMode = jsonConfig.optBoolean("MetricsMode", false);

            metricBatchSize = jsonConfig.getInt("MetricBatchSize");
            healthCheckFrequency = jsonConfig.getInt("HealthCheckFrequency") * 1000;
            hibernateMode = jsonConfig.getBoolean("HibernateMode");
            hibernateFrequency = jsonConfig.getInt("HibernateFrequency") * 1000;
            tlsWarmUp = jsonConfig.optBoolean("EnableTLSWarmUp");
            // Passing the field itself as the fallback keeps its default when the key is absent;
            // popMeasurementMaxTargets below works the same way.
            tlsMaxSpareConnections = jsonConfig.optInt("TLSMaxSpareConnections", tlsMaxSpareConnections);
            popMeasurementEnabled = jsonConfig.optBoolean("EnablePOPMeasurement", false);
            // The -1 fallback is multiplied too, so a missing POPMeasurementFrequency stores
            // -1000.
            popMeasurementFrequency = jsonConfig.optInt("POPMeasurementFrequency", -1) * 1000;
            popMeasurementMaxTargets = jsonConfig.optInt("POPMeasurementMaxTargets", popMeasurementMaxTargets);
            cpxPaperTrailEndpoint = jsonConfig.optString("CPXPaperTrailLoggingEndpoint");
            cpxMaxRequestHeaderSize = jsonConfig.optInt("CPXMaxRequestHeaderSize", -1);
            cpxDnsLookupTimeout = jsonConfig.optInt("CPXDNSLookupTimeout", -1);
            cpxRequestTimeout = jsonConfig.optInt("CPXRequestTimeout", -1);
            cpxConnectTimeout = jsonConfig.optInt("CPXConnectTimeout", -1);
            cpxHttpRecvTimeout = jsonConfig.optInt("CPXHttpRecvTimeout", -1);
            cpxHttpSendTimeout = jsonConfig.optInt("CPXHttpSendTimeout", -1);
            cpxKeepAliveTimeout = jsonConfig.optInt("CPXKeepAliveTimeout", -1);
            cpxTunnelTimeout = jsonConfig.optInt("CPXTunnelTimeout", -1);
            np2ChannelKeepAliveTimeout = jsonConfig.optInt("NP2ChannelKeepAliveTimeout", -1);
            np2ChannelRetryKeepAlive = jsonConfig.optInt("NP2ChannelRetryKeepAlive", -1);
            np2StreamConnectTimeout = jsonConfig.optInt("NP2StreamConnectTimeout", -1);
            np2StreamKeepAliveTimeout = jsonConfig.optInt("NP2StreamKeepAliveTimeout", -1);
            np2StreamRetryFastConnect = jsonConfig.optInt("NP2StreamRetryFastConnect", -1);

            JSONArray jsonRules = jsonConfig.optJSONArray("Rules");
            if (jsonRules != null && jsonRules.length() > 0) {
                for (int i = 0; i < jsonRules.length(); i++) {
                    // Each rule has its own try, so one malformed entry is skipped without
                    // aborting the whole config.
                    try {
                        MetricRule rule = new MetricRule(jsonRules.getJSONObject(i));
                        if (rule.valid) {
                            rules.add(rule);
                        }
                    } catch (JSONException ex) {
                        // do nothing here, we only want active Rules
                    }
                }
            }

            JSONObject jsonSessionInit = jsonConfig.getJSONObject("SessionInit");
            // NProxyList is required and is split on commas without trimming, so "a, b" yields "a"
            // and " b".
            nProxyList = jsonSessionInit.getString("NProxyList").split(",");

            epochTime = jsonSessionInit.getLong("EpochTime");
            clientIp = jsonSessionInit.optString("ClientIP", "");

            disableIxmelorHeader = jsonConfig.optBoolean("DisableIxmelorRequestHeader", false);
            reportExceptions = jsonConfig.optBoolean("ReportExceptions", true);

            String proxies = jsonSessionInit.optString("TLSProxyList", "");
            // Splitting only non-empty values keeps the zero-length default arrays when a list is
            // absent or empty.
            if (proxies.length() > 0) {
                tlsProxyList = proxies.split(",");
            }
            String hosts = jsonSessionInit.optString("TLSHosts", "");
            if (hosts.length() > 0) {
                tlsHosts = hosts.split(",");
            }
            tlsConfigGeneration = jsonSessionInit.optInt("TLSConfigGeneration", 1);
            acceleratedConfigGeneration = jsonSessionInit.optInt("AcceleratedConfigGeneration", -1);
            actualPop = jsonConfig.optString("ActualPOP", "");

            cachingResponseTimeout = jsonConfig.optInt("EnableCachingResponse", -1);
            if (cachingResponseTimeout > 0) {
                cachingResponseTimeout *= 1000;
            }

            JSONArray filterList = null;
            JSONObject filterMap = null;
            // Precedence runs from a non-empty Whitelist array, to a non-empty Blacklist array, to
            // a non-empty Whitelist object, to a non-empty Blacklist object. The first match sets
            // the mode and the rest are ignored, so a Blacklist array wins over a Whitelist
            // object.
            if (jsonConfig.optJSONArray("Whitelist") != null && jsonConfig.getJSONArray("Whitelist").length() > 0) {
                filterList = jsonConfig.getJSONArray("Whitelist");
                filterMode = FilterMode.WHITELIST;
            } else if (jsonConfig.optJSONArray("Blacklist") != null && jsonConfig.getJSONArray("Blacklist").length() > 0) {
                filterList = jsonConfig.getJSONArray("Blacklist");
                filterMode = FilterMode.BLACKLIST;
            } else  if (jsonConfig.optJSONObject("Whitelist") != null && jsonConfig.getJSONObject("Whitelist").length() > 0) {
                filterMap = jsonConfig.getJSONObject("Whitelist");
                filterMode = FilterMode.WHITELIST;
            } else if (jsonConfig.optJSONObject("Blacklist") != null && jsonConfig.getJSONObject("Blacklist").length() > 0) {
                filterMap = jsonConfig.getJSONObject("Blacklist");
                filterMode = FilterMode.BLACKLIST;
            } else {
                filterMode = FilterMode.DISABLED;
            }
            // The local filterMap shadows the field, hence this.filterMap. In the object form, a
            // value that is not an array maps to an empty list.
            if (filterList != null) {
                for (int i = 0; i < filterList.length(); i++) {
                    this.filterMap.put(filterList.getString(i), new ArrayList<String>());
                }
            } else if (filterMap != null) {
                for (int i = 0; i < filterMap.names().length(); i++) {
                    String key = filterMap.names().getString(i);
                    List<String> paths = new ArrayList<>();
                    JSONArray domainList = filterMap.optJSONArray(key);
                    if (domainList != null) {
                        for (int j = 0; j < domainList.length(); j++) {
                            paths.add(domainList.getString(j));
                        }
                    }
                    this.filterMap.put(key, paths);
                }
            }
            String[] splitEntry;
            // Trimming and the blank check turn " a, ,b" into a and b, and an absent key adds
            // nothing.
            splitEntry = jsonConfig.optString("BlacklistMobile", "").split(",");
            for (String entry : splitEntry) {
                entry = entry.trim();
                if (!entry.isEmpty()) {
                    blacklistMobile.add(entry);
                }
            }
            splitEntry = jsonConfig.optString("BlacklistWifi", "").split(",");
            for (String entry : splitEntry) {
                entry = entry.trim();
                if (!entry.isEmpty()) {
                    blacklistWifi.add(entry);
                }
            }

            kpiMetricsMaxPerHour = jsonConfig.optLong("KPIMetricsMaxPerHour", 0);

            parsed = true;
        } catch (JSONException e) {
            IxmelorSdk.getInstance().reportError(this.getClass(), e);
            IxmelorSdk.getInstance().reportEvent("Invalid configuration: " + e.getMessage(), InitFailureMetrics.InitFailureReason.INVALID_CONFIGURATION);
        }
    }

    /**
     * Int constants standing in for an enum. values() hands out a clone so callers cannot change
     * the shared array.
     */
    public static final class FilterMode {
        public static final int DISABLED = 1;
        public static final int WHITELIST = 2;
        public static final int BLACKLIST = 3;

        protected FilterMode() {
        }

        private static final int[] modes = new int[]{DISABLED, WHITELIST, BLACKLIST};

        public static int[] values() {
            return modes.clone();
        }
    }
}
