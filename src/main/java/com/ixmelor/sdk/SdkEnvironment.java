/*
 * Supplies endpoint URLs, fixed timeouts and the platform name through static getters. Four
 * getters join a volatile base host with a fixed path kept on an eagerly created singleton. The
 * bases start at built-in defaults and change only when refresh() runs. The other four URL getters
 * return complete fixed strings that refresh() does not affect.
 */
package com.ixmelor.sdk;

public final class SdkEnvironment {
    private static SdkEnvironment instance;

    final private String requestsPath = "/perf/v2/requests";
    final private String workRequestPath = "/romer/work/request";
    final private String initializationPath = "/perf/v2/initialization";
    final private String sessionInitPath = "/api/sdkv0/SDKSessionInit";

    static {
        // Created eagerly in the static initializer, so the path fields are readable through
        // instance before any getter runs.
        instance = new SdkEnvironment();
    }

    /**
     * Hosts the getters below build their URLs on. refresh() re-reads them: the system properties
     * ixmelor.api.base and ixmelor.metrics.base, when set, take the place of the vendor's hosts.
     */
    private static volatile String apiBase = "https://api.vendor.example";
    private static volatile String metricsBase = "https://metrics.vendor.example";

    public static SdkEnvironment getInstance() {
        return instance;
    }

    /**
     * Both properties are re-read on every call, so clearing one restores its default. volatile
     * makes the new bases visible to other threads.
     */
    public static void refresh() {
        apiBase = System.getProperty("ixmelor.api.base", "https://api.vendor.example");
        metricsBase = System.getProperty("ixmelor.metrics.base", "https://metrics.vendor.example");
    }

    /**
     * Returns the current API base followed by the session-init path; the next three getters
     * follow the same pattern.
     */
    public static String getApiUrl() {
        return apiBase + instance.sessionInitPath;
    }

    public static String getPopWorkUrl() {
        return apiBase + instance.workRequestPath;
    }

    public static String getMetricsUrl() {
        return metricsBase + instance.initializationPath;
    }

    public static String getStatsUrl() {
        return metricsBase + instance.requestsPath;
    }

    public static String getOsName() {
        return getPlatformName();
    }

    public static String getPlatform() {
        return getPlatformName();
    }

    public static String getInitializationUrl() {
        return "https://metrics.vendor.example/perf/v2/initialization";
    }

    public static String getRequestsUrl() {
        return "https://metrics.vendor.example/perf/v2/requests";
    }

    public static String getWorkRequestUrl() {
        return "https://api.vendor.example/romer/work/request";
    }

    public static String getSessionInitUrl() {
        return "https://api.vendor.example/api/sdkv0/SDKSessionInit";
    }

    public static int getConnectTimeout() {
        return 10000;
    }

    public static int getReadTimeout() {
        return 10000;
    }

    public static String getPlatformName() {
        return "android";
    }
}
