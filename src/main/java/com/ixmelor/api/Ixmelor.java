package com.ixmelor.api;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelor.sdk.HttpClientFactory;
import com.ixmelor.sdk.OkHttp3ClientFactory;
import com.ixmelor.sdk.Logger;
import com.ixmelor.sdk.WebViewClientWrapper;
import com.ixmelor.sdk.RetrofitAttacher;
import com.ixmelor.sdk.IxmelorSdk;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * The class that contains all Ixmelor functionality for public use.
 * <p>
 *     Call initialize to turn on Ixmelor services. You can confirm that Ixmelor has been initialized
 *     using the {@link #isInitialized()} method.
 * </p>
 */
public class Ixmelor {
    public static final String TAG = Ixmelor.class.getSimpleName();
    public static final String PUBLIC_TAG = "Initialization";
    public static final String VERSION = "3.5.2";
    public static final int LOG_DETAIL = 2;
    public static final int LOG_WARNING = 3;
    public static final int LOG_ERROR = 5;
    public static final int LOG_NONE = 15;

    public static OkHttpClient createOkHttp3Client(OkHttpClient.Builder builder) {
        return OkHttp3ClientFactory.build(builder);
    }

    public static OkHttpClient createOkHttp3Client() {
        return OkHttp3ClientFactory.create();
    }

    public static com.squareup.okhttp.OkHttpClient createOkHttpClient() {
        return HttpClientFactory.createClient();
    }


    public static Retrofit createRetrofit(Retrofit.Builder builder) {
        return RetrofitAttacher.attach(builder);

    }

    public static Retrofit createRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        return RetrofitAttacher.attach(builder);

    }

    /**
     * Check if Ixmelor has been initialized
     *
     * @return true if Ixmelor has been initialized
     */
    public static boolean isInitialized() {
        return IxmelorSdk.getInstance().initialized;
    }

    /**
     * Check to see if any traffic is being routed through Ixmelor.
     * 
     * @return true if Ixmelor acceleration is being used
     */
    public static boolean isAccelerated() {
        return IxmelorSdk.getInstance().isActive();
    }

    /**
     * Check to see if your application has a connection to Ixmelor's cloud optimization service.
     *
     * @return true if Ixmelor is authenticated
     */
    public static boolean isAuthenticated() {
        return IxmelorSdk.getInstance().authenticated;
    }

    /**
     * Initialize Ixmelor with your API key.
     *
     * @param context The application {@link Context} on which the Ixmelor sdk will be initialized.
     * @param apiKey Your 16 character Ixmelor API key.
     */
    public static void initialize(Context context, final String apiKey) {
        Ixmelor.initialize(context, apiKey, null, null);
    }

    public static void initialize(Context context, final String apiKey, Runnable listener) {
        Ixmelor.initialize(context, apiKey, null, listener);
    }

    public static void initialize(Context context, final String apiKey, JSONObject metadata) {
        Ixmelor.initialize(context, apiKey, metadata, null);
    }

    /**
     * Initialize Ixmelor. The API key must be 16 characters long unless metadata is supplied.
     *
     * @param context The application {@link Context} on which the Ixmelor sdk will be initialized.
     * @param apiKey Your Ixmelor API key.
     * @param metadata An optional set of metadata that is supplied to Ixmelor, may be null.
     * @param listener A {@link Runnable} listener that is handed to the sdk along with the other parameters.
     */
    public static void initialize(Context context, final String apiKey, JSONObject metadata, Runnable listener) {
        // Logging is set up before the arguments are checked, so the validation errors below can
        // be logged.
        Logger.getInstance();
        Logger.noOp();
        // Every initialize call resets the log level to 0, which overrides any earlier
        // setLogLevel. Call setLogLevel after initialize to keep a chosen level.
        Logger.setLevel(0);
        Logger.info(PUBLIC_TAG, "Initializing Ixmelor");

        // Ensure we have a sane api key
        if (apiKey == null || (apiKey.length() != 16 && metadata == null)) {
            String message = "Please call initialize with a valid client key";
            Logger.error(PUBLIC_TAG, message);
            throw new IllegalArgumentException(message);
        }

        // Ensure we have a sane context
        if (context == null) {
            String message = "Invalid context object for Ixmelor";
            Logger.error(PUBLIC_TAG, message);
            throw new IllegalArgumentException(message);
        }

        IxmelorSdk.getInstance().initialize(context, apiKey, metadata, listener);
    }

    /**
     * Set logging level for Ixmelor sdk.
     *
     * @param level logging level, either LOG_DETAIL, LOG_WARNING, LOG_ERROR or LOG_NONE
     */
    public static void setLogLevel(int level) {
        Logger.setLevel(level);
    }

    /**
     * Get the current logging level for Ixmelor.
     *
     * @return the current logging level, either LOG_DETAIL, LOG_WARNING, LOG_ERROR or LOG_NONE
     */
    public static int getLogLevel() {
        int level = Logger.getLevel();
        // Raw levels are bucketed upward to the nearest public constant, for example 0 gives
        // LOG_DETAIL, 4 gives LOG_ERROR and 6 gives LOG_NONE.
        return level <= LOG_DETAIL ? LOG_DETAIL :
                level <= LOG_WARNING ? LOG_WARNING :
                level <= LOG_ERROR ? LOG_ERROR : LOG_NONE;
    }

    /**
     * Turn-on or turn-off Ixmelor acceleration.
     * @param accelerate true to turn-on acceleration
     */
    public static void setAcceleration(boolean accelerate) {
        IxmelorSdk.getInstance().setAccelerated(accelerate, true);
    }

    /**
     * Call this method once for each {@link WebView} instance displayed by this application that you want to see
     * accelerated by Ixmelor.
     *
     * @param webView the web view to initialize
     * @param context the current {@link Activity} that contains the webview
     */
    public static void initializeWebView(WebView webView, Activity context) {
        Ixmelor.initializeWebView(webView, context, null);
    }

    /**
     * Sets a Ixmelor web view client on the web view that delegates to the given client.
     *
     * @param webView the web view to initialize
     * @param context the current {@link Activity} that contains the webview
     * @param webViewHooks the client to delegate to, may be null
     */
    public static void initializeWebView(WebView webView, Activity context, WebViewClient webViewHooks) {
        WebViewClientWrapper webViewClient = new WebViewClientWrapper(IxmelorSdk.getInstance(), webViewHooks);
        // This replaces any client already set on the web view. Pass that client as webViewHooks
        // to keep its callbacks.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Use this method to publish custom KPIs through Ixmelor.
     * @param name The name of the custom KPI.
     * @param value The value to be reported.
     */
    public static void reportKPIMetrics(String name, String value) {
        // just call into the sdk
        IxmelorSdk sdk = IxmelorSdk.getInstance();
        // KPIs reported before the sdk creates its request dispatcher are silently dropped.
        if (sdk.requestDispatcher != null) {
            sdk.requestDispatcher.recordKpi(name, value);
        }
    }
}
