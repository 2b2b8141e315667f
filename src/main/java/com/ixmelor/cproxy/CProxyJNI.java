package com.ixmelor.cproxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixmelor.sdk.Logger;
import com.ixmelor.sdk.MetricsReporter;
import com.ixmelor.sdk.IxmelorProxySelector;
import com.ixmelor.sdk.IxmelorSdk;
import com.ixmelor.sdk.ProxyCallable;
import com.ixmelor.sdk.SdkConfig;
import com.ixmelor.sdk.WebViewProxySetter;

import java.util.List;

/**
 * CProxy JNI functions.
 * <p>
 * The CProxy library is loaded when this class is initialized.
 */
public class CProxyJNI {
    /**
     * Slot numbers.
     */
    private final int slotZero = 0;

    private final int slotOne = 1;

    private final int slotTwo = 2;

    private final int slotThree = 3;

    private final int slotFour = 4;

    private final int slotFive = 5;

    private final int slotSix = 6;

    private final int slotSeven = 7;

    private final int slotEight = 8;

    private final int slotNine = 9;

    /**
     * Operation modes.
     */
    private final int modeZero = 0;

    private final int modeOne = 1;

    private final int modeTwo = 2;

    private final int modeThree = 3;

    public static final String TAG = CProxyJNI.class.getSimpleName();
    public static boolean libraryLoaded = false;

    private static CProxyJNI sInstance;

    public volatile boolean running = false;
    public boolean disabled = false;
    public boolean connected = false;
    public boolean enabled = true;
    public boolean sslEnabled = true;
    public boolean loggingEnabled = false;
    public boolean initialized = false;
    public int lastStatus = -1;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    public static int defaultTimeoutMillis = 60 * 60 * 1000; // 1-hour default
    /**
     * Whether a metrics listener is registered, so the native side has one to refresh.
     */
    public static volatile boolean hasListener = false;
    private Context context;

    protected MetricsReporter listener;
    // the following holds the currect proxy and enabled state
    public IxmelorProxySelector controller;
    public WebViewProxySetter stateHolder;

    static {
        // Catching Throwable also catches UnsatisfiedLinkError. On failure libraryLoaded stays
        // false, and every wrapper below returns a fallback instead of calling native code.
        try {
            System.loadLibrary("cproxy");
            libraryLoaded = true;
        } catch (Throwable e) {
            Logger.error("Initialization", "JNI unable to load. Ixmelor does not support this device.");
            new StringBuilder("JNI throwable: ").append(e);
        }
    }

    public CProxyJNI() {
        super();
    }

    /**
     * Setter for the JNI metric listener.
     * 
     * @param listener
     *            the {@link MetricsReporter}
     */
    public final void setListener(final MetricsReporter listener) {
        this.listener = listener;
        hasListener = listener != null;
    }

    /**
     * Getter for the JNI metric listener.
     * 
     * @return the {@link MetricsReporter}
     */
    public final MetricsReporter getListener() {
        return this.listener;
    }

    /**
     * @return true unless this instance has been disabled
     */
    public final boolean isNotDisabled() {
        return !disabled;
    }

    /**
     * Restarts the native proxy and, if it comes up, points the proxy holders at its port.
     *
     * @return true if the proxy is running afterwards
     */
    public final boolean restart() {
        boolean result = false;
        try {
            // Routing is disabled and the state is cleared before the proxy stops, so no traffic
            // is sent to the old port while it restarts.
            controller.enabled = false;
            stateHolder.resetProxy();
            stopProxy();
            int status = startProxy();
            // Both status 0 and status 1 count as a successful start.
            connected = status == 0 || status == 1;
            if (connected) {
                // The new port is read only after a successful start, since it may change across
                // restarts.
                controller.setProxy(ProxyCallable.createProxy(fetchPort()));
                controller.enabled = true;
                stateHolder.applyProxy(true);
            }
            result = connected;
        } catch (Exception e) {
            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
        return result;
    }

    /**
     * Hands over the route selector and the WebView proxy setter that restart re-points.
     */
    public final void setController(IxmelorProxySelector selector, WebViewProxySetter webViewProxySetter) {
        this.controller = selector;
        this.stateHolder = webViewProxySetter;
    }

    /**
     * Starts the native proxy for this client key. Acceleration starts in the state last stored
     * by setAcceleration, on when nothing is stored.
     */
    public final void initialize(Context context, String clientKey, SdkConfig config) {
        this.context = context.getApplicationContext();
        if (libraryLoaded) {
            setClientKey(clientKey);
        }
        int status = startProxy();
        connected = status == 0 || status == 1;
        running = connected;
        initialized = true;
        disabled = !prefs().getBoolean("com.ixmelor.keys.accelerated", true);
    }

    /**
     * True while traffic passes straight through, i.e. acceleration is switched off.
     */
    public final boolean isEnabled() {
        return disabled;
    }

    public final void setEnabled(boolean passThrough) {
        disabled = passThrough;
    }

    public final void setAcceleration(boolean accelerated, boolean storeSetting) {
        disabled = !accelerated;
        if (storeSetting && context != null) {
            prefs().edit().putBoolean("com.ixmelor.keys.accelerated", accelerated).apply();
        }
    }

    public final void stop() {
        stopProxy();
        running = false;
        connected = false;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.ixmelor.shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Read state of C lib proxy.
     * 
     * @return int -2 means missing library.
     *         Otherwise it is the C lib state value.
     */
    public static int readStatus() {
        int tryValue = 31;
        // Returns -2 without touching native code when the library is not loaded.
        return libraryLoaded ? getValue(tryValue) : -2;
    }

    public static native void refreshListener();

    public static int applyValue(final int slot, final int value) {
        return libraryLoaded ? setValue(slot, value) : -2;
    }

    public static void applyString(final int slot, final String value) {
        if (libraryLoaded) {
            setString(slot, value);
        }
    }

    /**
     * Passes a comma separated host list to slot 7 or 8, depending on the list mode.
     */
    public static void setHostList(int listMode, List<String> hosts) {
        if (listMode != SdkConfig.FilterMode.DISABLED) {
            // INCLUDE lists go to slot 7 and any other non-NONE mode goes to slot 8. An empty list
            // is sent as an empty string.
            applyString(listMode == SdkConfig.FilterMode.WHITELIST ? 7 : 8, TextUtils.join(",", hosts));
        }
    }

    public static int fetchPort() {
        return libraryLoaded ? getPort() : -2;
    }

    public static void runSelfTest() {
        int p = Integer.MIN_VALUE;
        String host = "sct";
        int method = -1;
        String url = "sct2";
        int sniCount = -1;
        int certCount = -1;
        long[] mode = new long[] { -1, 0, 1, 2, 3, 4, 5 };
        long[] tmVals = new long[] { -1, 0, 1, 2, 3, 4, 5, 6 };
        long[] trVals = new long[] { -1, 0, 1, 2, 3, 4 };
        long[] sslVals = new long[] { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        String requestJSONData = "DUMMY_REQUEST_JSONDATA";
        // The proxy value is MIN_VALUE, not MAX_VALUE, so this takes the listener path, which
        // requires an instance set through setInstance. The arrays are sized to meet the 7- and
        // 8-entry reads there.
        reportMetrics(p, host, sniCount, url, method, certCount, mode, tmVals, trVals, sslVals, requestJSONData);
        String reason = "call_through";
        // The dummy payload makes reportSuspended skip the sdk reset.
        reportSuspended(requestJSONData, reason);
    }

    public static int startProxy() {
        return libraryLoaded ? init() : -2;
    }

    public static void stopProxy() {
        if (libraryLoaded) {
            shutdown();
        }
    }

    /**
     * Passes the device's network state to the native proxy.
     */
    public static void setDeviceNetwork(int networkType, int subType, int carrier, int inRoaming) {
        if (libraryLoaded) {
            setDeviceNetworkInfo(networkType, carrier, inRoaming, subType);
        }
    }

    public static native void setClientKey(final String value);

    /**
     * Passes the list of allowed TLS proxies to the native proxy.
     *
     * @return false if the library is not loaded
     */
    public static boolean setTlsProxies(final String[] value) {
        return libraryLoaded ? setTLSProxyList(value) : false;
    }

    /**
     * Receives the metrics of a request from the native layer and forwards them to the listener
     * when logging is enabled.
     *
     * @param host Hostname part of targeted URL
     * @param url URL part of targeted URL
     * @param method the request method
     * @param requestJSONData the metrics data packaged as a JSON String.
     */
    public static void reportMetrics(int proxy, String host, int flag, String url, int method, int clientFeatures, long[] networkMetricsFloat,
                                     long[] summaryFloat, long[] httpStatus, long[] counts, String requestJSONData) {
        if (libraryLoaded) {
            reportMetricsPlaceholder(proxy, host, flag, url, method, clientFeatures, networkMetricsFloat, summaryFloat, httpStatus, counts, requestJSONData);
        }
        // MAX_VALUE marks an undefined proxy. The method name of the first stack frame belonging
        // to this class is sent to the native layer, and nothing is forwarded to the listener.
        final boolean isUndefProxy = proxy == Integer.MAX_VALUE;
        if (isUndefProxy) { // Reports the name of the calling method of this class to the native layer.
            final String CALLING_CLASS = CProxyJNI.class.getName();
            for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
                final String codeppoint = trace.getMethodName();
                final boolean isProxy = trace.getClassName().equals(CProxyJNI.class.getName());
                if (isProxy && libraryLoaded) {
                    setReportMetricsInfo(CALLING_CLASS, codeppoint);
                    break;
                }
            }
            return;
        }
        CProxyJNI instance = getInstance();
        // The native report above happens regardless of this flag; only forwarding to the listener
        // depends on it.
        if (instance.loggingEnabled && instance.listener != null) {
            StringBuilder ss = new StringBuilder();
            ss.append("HOST: ").append(host).append(", URL: ").append(url);
            ss.append("\n");
            ss.append("METHOD: ").append(method);
            ss.append("\n");
            ss.append("TMVALUES: ");
            // When logging is on, networkMetricsFloat must have at least 7 entries and
            // summaryFloat at least 8, or an index exception is thrown.
            ss.append(networkMetricsFloat[0]).append(", ").append(networkMetricsFloat[1]).append(", ");
            ss.append(networkMetricsFloat[2]).append(", ").append(networkMetricsFloat[3]).append(", ");
            ss.append(networkMetricsFloat[4]).append(", ").append(networkMetricsFloat[5]).append(", ").append(networkMetricsFloat[6]);
            ss.append("\n");
            ss.append("TRVALUES: ");
            ss.append(summaryFloat[0]).append(", ").append(summaryFloat[1]).append(", ");
            ss.append(summaryFloat[2]).append(", ").append(summaryFloat[3]).append(", ");
            ss.append(summaryFloat[4]).append(", ").append(summaryFloat[5]).append(", ");
            ss.append(summaryFloat[6]).append(", ").append(summaryFloat[7]);
            ss.append("\n");
            ss.append("SSLVALUES: ");
            for (int aa = 0; aa < counts.length; aa++) {
                ss.append(counts[aa]);
                if (aa != (counts.length - 1)) {
                    ss.append(", ");
                }
            }
            ss.append("\n");
            ss.append("STATUS_CODES: ");
            for (int aa = 0; aa < httpStatus.length; aa++) {
                ss.append(httpStatus[aa]);
                if (aa != (httpStatus.length - 1)) {
                    ss.append(", ");
                }
            }
            ss.append("\n");
            ss.append("----------------");

            instance.listener.recordCproxyMetric(host, url, method, clientFeatures, networkMetricsFloat, summaryFloat, httpStatus, counts, requestJSONData);
        }
    }

    /**
     * Called when a request was suspended; resets the sdk unless the data is one of the dummy messages.
     *
     * @param requestJSONData the JSON data string of the suspended request.
     * @param reason the reason the request was suspended.
     */
    public static void reportSuspended(String requestJSONData, String reason) {
        if (libraryLoaded) {
            reportSuspendedPlaceholder(requestJSONData, reason);
        }
        // requestJSONData must not be null. The match against the two dummy payloads ignores case,
        // and only real payloads reset the sdk.
        if (requestJSONData.equalsIgnoreCase("DUMMY_SUSPENDED_MESSAGE")
                || requestJSONData.equalsIgnoreCase("DUMMY_REQUEST_JSONDATA")) {
            final String CALLING_CLASS = CProxyJNI.class.getName();
            for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
                final String codeppoint = trace.getMethodName();
                final boolean isProxy = trace.getClassName().equals(CProxyJNI.class.getName());
                if (isProxy && libraryLoaded) {
                    setReportSuspendedInfo(CALLING_CLASS, codeppoint);
                    break;
                }
            }
        } else {
            new StringBuilder("CPX reportSuspended: ").append(requestJSONData).append(" ,info: ").append(reason);
            IxmelorSdk.getInstance().reset();
        }
    }

    /**
     * Passes the server time and the list of proxy servers to the native proxy, if the list is not empty.
     * @param servers List of all proxy servers.
     * @param timestamp the server time.
     */
    public static void updateServers(final String[] servers, final long timestamp) {
        int len = servers.length;
        // An empty server list changes nothing, including the server time. The time is sent before
        // the list.
        if (len > 0) {
            if (libraryLoaded) {
                setServerTime(timestamp);
            }
            if (libraryLoaded) {
                setServerList(servers);
            }
        }
    }

    /**
     * Generates keys and certificates in the native layer.
     * 
     * @param proxyHosts the proxy hosts
     * @param keyFile Path of the key file
     * @param certFile Path of the certificate file
     * @param timeStamp the time stamp passed to the native layer
     * @return the native result, or null if the library is not loaded.
     */
    public static String[] createKeysAndCerts(final String[] proxyHosts,
            final String keyFile, final String certFile, String timeStamp) {
        // No IP address is passed, so the native call receives null for it.
        return libraryLoaded ? genKeysAndCerts(proxyHosts, keyFile, certFile, null, timeStamp) : null;
    }

    /**
     * Enables SSL in the native proxy.
     * @param keyFile 
     * @param certFile 
     * @return int
     *            -2 Unable to access CProxy library,
     *            otherwise the native result
     */
    public static int startSsl(final String keyFile, final String certFile) {
        return libraryLoaded ? enableSSL(keyFile, certFile) : -2;
    }

    public static int stopSsl() {
        return libraryLoaded ? disableSSL() : -2;
    }

    public static CProxyJNI getInstance() {
        return sInstance;
    }
    
    public static void setInstance(CProxyJNI instance) {
    	sInstance = instance;
    }
    
    /**
     * Returns 4 if the Library could not be loaded.
     *
     * @return Library status
     */
    public static int checkStatus() {
        // Unlike the other wrappers, this one reports a missing library as 4, not -2.
        return libraryLoaded ? check(0) : 4;
    }

    private static native String[] genKeysAndCerts(String[] serverList, String nameKeyFile, String nameCertFile, String IPaddr, String timeStamp);

    private static native void setString(final int slot, final String text);

    private static native void setServerTime(final long epochSeconds);

    private static native void setReportSuspendedInfo(final String code, final String point);

    private static native void setReportMetricsInfo(final String code, final String point);

    private static native void setDeviceNetworkInfo(final int network, final int carrier, final int roaming, final int subtype);

    private static native int check(final int slot);

    private static native int setValue(final int slot, final int value);

    private static native int getValue(final int slot);

    private static native int getPort();

    private static native int init();

    private static native int shutdown();

    public static native int getValueByString(final int slot, final String name);

    public static native void setSyslogFile(final String nameDataLogFile);

    public static native void setDebuglogFile(final String nameDataLogFile);

    private static native void reportSuspendedPlaceholder(final String requestJSONData, final String reason);

    private static native void reportMetricsPlaceholder(int proxy, String host, int flag, String url, int method, int clientFeatures, long[] networkMetricsFloat,
                                     long[] summaryFloat, long[] httpStatus, long[] counts, String requestJSONData);

    private static native boolean setTLSProxyList(final String[] serverStrings);

    private static native boolean setServerList(final String[] serverStrings);

    private static native int disableSSL();

    private static native int enableSSL(final String keyFile, final String certFile);
}
