/*
 * Holds the single SDK instance, which brings up a local proxy for the app's traffic and takes it
 * down again on failure. initialize checks the context, OS level, hibernate window and
 * connectivity, then runs InitTask: with a cached config it runs once at once on the caller's
 * thread, and a fresh fetch always follows on a new thread. InitTask stores the config, caches it
 * on disk, starts the native proxy through CProxyJNI, routes traffic through a proxy selector and
 * a WebView proxy on the loopback address, and registers receivers and lifecycle callbacks. Any
 * run that does not reach its end calls reset, which tears these pieces down. The flags
 * initialized, authenticated and resetCalled let repeated runs skip one-time setup and abort
 * safely.
 */
package com.ixmelor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.ixmelor.cproxy.CProxyJNI;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * One-time setup is guarded by initialized, so a second InitTask run (the fresh fetch after a
 * cached config) only refreshes config-driven pieces such as servers and SSL hosts.
 */
public class IxmelorSdk {
    public Context context;
    public String clientKey;
    public JSONObject clientParams;
    public String clientKeyDigest = "";
    private String packageName;
    public String appVersion;
    public ConfigFetcher configFetcher;
    public SdkConfig sdkConfig;
    public CProxyJNI cproxy = new CProxyJNI();
    private WorkScheduler periodicTask;
    public HealthChecker healthChecker;
    public IxmelorProxySelector proxySelector;
    private ExceptionMetrics errorReporter;
    private InitFailureMetrics eventReporter;
    private NetworkWaitReceiver connectivityWaiter;
    private NetworkChangeReceiver connectivityReceiver;
    public WebViewProxySetter webViewProxyController;
    public MetricsReporter requestDispatcher;
    public SSLAccelerator sslAccelerator = null;
    private ActivityLifecycleTracker activityCallbacks;
    public Runnable completionCallback;
    public static final String logTag = IxmelorSdk.class.getSimpleName();
    /**
     * Set by InitTask once the config has been stored and the app-version check has run;
     * initialize refuses new calls while it is true, even if the run later fails, until reset
     * clears it.
     */
    public boolean authenticated = false;
    /**
     * Becomes true only after a whole InitTask run succeeds; setupRouting, InitTask and initCProxy
     * use it to tell a first run from a refresh.
     */
    public boolean initialized = false;
    /**
     * Cleared at the start of each InitTask run and set by reset, so a run can tell that a reset
     * happened while it was caching the config.
     */
    private boolean resetCalled = false;
    public boolean fallbackMode = false;
    /**
     * Keeps the event-reporter load and the WorkScheduler start to at most one background thread
     * for the life of the instance.
     */
    private boolean backgroundStarted = false;
    private boolean initTaskStarted = false;

    /**
     * Returns the eagerly created static instance, so all callers share the same state and flags.
     */
    public static IxmelorSdk getInstance() {
        return ixmelorSdk;
    }

    private static IxmelorSdk ixmelorSdk = new IxmelorSdk();

    /**
     * Builds the routing pieces only on the first run, because an initialized instance returns
     * true at once. The selector takes the port reported by the native layer plus the config's
     * filter mode, filter map and mobile and Wi-Fi blacklists. It is switched on only when it has
     * a proxy and the WebView proxy was applied. A false result, whether from a failed check or
     * from an exception recorded through reportError, makes InitTask stop, and its finally block
     * then calls reset.
     */
    private boolean setupRouting(final SdkConfig config) {
        try {
            if (this.initialized) {
                return true;
            }
            proxySelector = new ProxyCallable(configFetcher, CProxyJNI.fetchPort(), config.filterMode, config.filterMap, config.blacklistMobile, config.blacklistWifi).createSelector();
            this.webViewProxyController = new WebViewProxySetter(this.context, this.cproxy, "127.0.0.1");
            // Registers both controllers with the native proxy before the WebView proxy is
            // applied, so the native side can reach them.
            this.cproxy.setController(proxySelector, webViewProxyController);
            boolean proxySet = webViewProxyController.applyProxy(false);
            if (proxySelector.hasProxy() && proxySet) {
                proxySelector.enabled = true;
                return true;
            } else {
                this.reportEvent("SetupRoutingFailed. proxySelector.isValid(): " + proxySelector.hasProxy()
                        + ", webViewProxySetSuccessfully: " + proxySet  , InitFailureMetrics.InitFailureReason.SETUP_FAILURE);
            }
        } catch (Exception ex) {
            this.reportError(this.getClass(), ex);
        }
        return false;
    }

    /**
     * Prepares the native proxy and returns whether it is connected. The host list from the filter
     * map keys is pushed first, so it is set even when a later check returns false.
     */
    private boolean initCProxy(final SdkConfig config) {
        CProxyJNI.setHostList(config.filterMode, new ArrayList(
                config.filterMap.keySet()));
        // Registers this instance's proxy object as the shared instance only when none is set yet,
        // so an existing registration is kept.
        if (CProxyJNI.getInstance() == null) {
            CProxyJNI.setInstance(this.cproxy);
        }
        if (!config.parsed) {
            return false;
        }
        if (!config.proxyEnabled) {
            Logger.info("Initialization", "Ixmelor is not enabled. Please check your portal configurations settings.");
            return false;
        }
        // An empty server list blocks only the first run; on a refresh (initialized true) an empty
        // list is passed on to updateServers.
        if (config.nProxyList.length == 0 && !this.initialized) {
            this.reportEvent("CPX server list is empty.", InitFailureMetrics.InitFailureReason.CPX_INIT_ERROR);
            return false;
        }

        // Servers are pushed together with the config's epoch time before the proxy object is
        // initialized; TLS proxies are pushed only when the config has them.
        CProxyJNI.updateServers(config.nProxyList, config.epochTime);
        if (config.tlsProxyList != null) {
            CProxyJNI.setTlsProxies(config.tlsProxyList);
        }
        this.cproxy.initialize(context, clientKey, config);

        // Only a connected proxy counts as success; when it is not connected the self-test is
        // skipped and InitTask stops.
        if (!this.cproxy.connected) {
            return false;
        }

        CProxyJNI.runSelfTest();
        return true;
    }

    /**
     * Called on both success and failure of InitTask, so the completion callback runs either way.
     * It is synchronized with reset because InitTask can call it from a background thread.
     */
    private synchronized void startBackgroundWork() {
        if (this.completionCallback != null) {
            // The callback runs on its own thread so a slow callback cannot hold the lock, and
            // clearing the field means a later call while it is still null starts nothing.
            new Thread(this.completionCallback).start();
            this.completionCallback = null;
        }

        // Start the event reporter and the work scheduler only once
        if (!backgroundStarted) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (eventReporter != null) {
                            eventReporter.loadFromDisk();
                        }
                        // sdkConfig can still be null here after a failed fetch, so the scheduler
                        // is started only when a config exists and pop measurement is enabled.
                        if (sdkConfig != null && sdkConfig.popMeasurementEnabled) {
                            periodicTask = new WorkScheduler(IxmelorSdk.this);
                            periodicTask.start();
                        }
                    } catch (Exception ex) {
                        reportError(getClass(), ex);
                    }
                }
            }).start();
            backgroundStarted = true;
        }
    }

    //Returns <SdkConfig> if a non-expired cached configuration exists, otherwise returns null
    private SdkConfig loadCachedConfig() {
        SharedPreferences prefs = context.getSharedPreferences("com.ixmelor.CachedConfigExpirationTime", Context.MODE_PRIVATE);
        long expTime = prefs.getLong("com.ixmelor.CachedConfigExpirationTime", Long.MAX_VALUE);
        // A stored expiry of 0, written when caching is disabled, is always in the past, so the
        // cache file is deleted here and null is returned.
        if (Clock.currentTimeMillis() > expTime) {
            this.context.deleteFile("com.ixmelor.CachedConfigFile");
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream objIn = null;
        try {
            fileIn = context.openFileInput("com.ixmelor.CachedConfigFile");
            objIn = new ObjectInputStream(fileIn);
            SdkConfig cachedConfig = (SdkConfig) objIn.readObject();
            objIn.close();
            fileIn.close();
            // epochTime is in seconds and the timeout in milliseconds: epochTime 1000 with a
            // timeout of 60000 gives 1,000,000 + 60,000, so the config is valid until 1,060,000
            // ms. Past that, null is returned, but the file is kept.
            if (cachedConfig.cachingResponseTimeout + (cachedConfig.epochTime * 1000L) > Clock.currentTimeMillis()) {
                return cachedConfig;
            }
        } catch (Exception ex) {
            // Any failure to open, read or cast the file yields null after the streams are closed,
            // so a damaged cache only forces a fresh fetch.
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (objIn != null) {
                    objIn.close();
                }
            } catch (IOException ioe) {
            }
        }
        return null;
    }

    /**
     * A null config makes the run fetch one over the network; a preset config means a cached one
     * is applied. fallbackUrl is set only on the fetch run that follows a cached run and holds the
     * cached config's actualPop.
     */
    public final class InitTask implements Runnable {
        SdkConfig config;
        String fallbackUrl;

        protected InitTask() {
        }

        public final void run() {
            boolean success = false;
            // Cleared before any work so the check after caching only sees a reset that happened
            // during this run.
            IxmelorSdk.this.resetCalled = false;
            try {
                Logger.info("Initialization", "Running IxmelorInitTask");

                if( IxmelorSdk.this.configFetcher == null ) {
                    IxmelorSdk.this.configFetcher = new ConfigFetcher(context, IxmelorSdk.this.clientKey, IxmelorSdk.this.appVersion, IxmelorSdk.this.packageName);
                }

                if( this.config == null ) {
                    IxmelorSdk.this.configFetcher.refreshNetworkState();
                    // future.get() blocks this thread until the fetch finishes. Any exception from
                    // it is treated as having no config.
                    Future<SdkConfig> future = IxmelorSdk.this.configFetcher.fetchConfig( IxmelorSdk.this.clientParams );
                    try {
                        this.config = future.get();
                    } catch( Exception ex ) {
                        this.config = null;
                    }

                    // if there are any signs the initialize request failed then skip it
                    if( this.config == null || !this.config.proxyEnabled ) {
                        Logger.info("Initialization", "Please check that Ixmelor is enabled for v" + IxmelorSdk.this.appVersion +
                                " in the portal.");
                        context.deleteFile("com.ixmelor.CachedConfigFile");
                        return;
                    }
                    // Saved exception metrics are loaded only on the fetch path.
                    IxmelorSdk.this.errorReporter.loadFromDisk();
                } else {
                    // mark that we tried to check for a fresh copy of the config
                    this.config.epochTime = Clock.currentTimeMillis() / 1000L;
                }

                if( !this.config.reportExceptions ) {
                    IxmelorSdk.this.errorReporter.disable();
                }

                // metricsMode puts the run in fallback mode, which skips the enabled check, native
                // proxy start, routing, the health checker and SSL acceleration.
                fallbackMode = this.config.metricsMode;
                IxmelorSdk.this.sdkConfig = this.config;
                IxmelorSdk.this.configFetcher.timeout = this.config.cpxHttpRecvTimeout;

                SharedPreferences.Editor hibernateEditor =  IxmelorSdk.this.context.getSharedPreferences("com.ixmelor.NMHibernateFile", Context.MODE_PRIVATE).edit();
                // A start time and duration of -1 mean no hibernation. Otherwise initialize skips
                // setup while now < start + duration: a start of 10,000 ms and a duration of 5,000
                // ms block initialization until 15,000 ms.
                hibernateEditor.putLong("NMHibernateStartTime", this.config.hibernateMode ? Clock.currentTimeMillis() : -1L);
                hibernateEditor.putLong("NMHibernateDuration", this.config.hibernateMode ? this.config.hibernateFrequency : -1L);
                hibernateEditor.apply();

                /* cache the config if allowed */
                FileOutputStream fileOut = null;
                ObjectOutputStream objOut = null;
                // Only parsed configs fetched from the network are cached; a config that was
                // itself read from disk is never rewritten.
                if (this.config != null && this.config.parsed && !this.config.fromCache) {
                    // A zero or negative timeout turns caching off: writing expiry 0 makes
                    // loadCachedConfig treat any remaining file as expired.
                    if (this.config.cachingResponseTimeout <= 0L) {
                        IxmelorSdk.this.context.getSharedPreferences("com.ixmelor.CachedConfigExpirationTime", Context.MODE_PRIVATE).edit()
                            .putLong("com.ixmelor.CachedConfigExpirationTime", 0L).apply();
                        IxmelorSdk.this.context.deleteFile("com.ixmelor.CachedConfigFile");
                    } else {
                        try {
                            fileOut = IxmelorSdk.this.context.openFileOutput("com.ixmelor.CachedConfigFile", Context.MODE_PRIVATE);
                            objOut = new ObjectOutputStream(fileOut);
                            // fromCache is set before writing so that a config read back from disk
                            // is already marked as cached. The live config object used below is
                            // marked as fresh again once written.
                            this.config.fromCache = true;
                            try {
                                objOut.writeObject(this.config);
                            } finally {
                                // The finally block restores the flag even if writeObject throws,
                                // so the live config stays marked fresh for the dispatcher
                                // decision below.
                                this.config.fromCache = false;
                            }
                            objOut.close();
                            fileOut.close();
                            // start the expiration clock now
                            long expTime = this.config.epochTime * 1000L + this.config.cachingResponseTimeout;
                            IxmelorSdk.this.context.getSharedPreferences("com.ixmelor.CachedConfigExpirationTime", Context.MODE_PRIVATE).edit()
                                .putLong("com.ixmelor.CachedConfigExpirationTime", expTime).apply();
                        } catch (IOException ex) {
                            try {
                                if (fileOut != null) {
                                    fileOut.close();
                                }
                                if (objOut != null) {
                                    objOut.close();
                                }
                            } catch (IOException ioex) {
                            }
                        }
                    }
                }
                // A reset during this run means its torn-down state must not be rebuilt. Returning
                // leaves success false, so the finally block calls reset again.
                if (IxmelorSdk.this.resetCalled) {
                    return;
                }
                // The version check runs only before the first successful run. It compares the
                // stored app version with the current one and, when they differ, records the new
                // version and removes the stored generation and acceleration keys.
                if (!IxmelorSdk.this.initialized) {
                    SharedPreferences sharedPrefs = IxmelorSdk.this.context.getSharedPreferences("com.ixmelor.shared_preferences", Context.MODE_PRIVATE);
                    String oldVersion = sharedPrefs.getString("com.ixmelor.keys.stored_app_ver", "");
                    if (!oldVersion.equals(IxmelorSdk.this.appVersion)) {
                        // Client has updated app, clear stored generation configurations
                        sharedPrefs.edit()
                                .putString("com.ixmelor.keys.stored_app_ver", IxmelorSdk.this.appVersion)
                                .remove("com.ixmelor.keys.accelerated_config_generation")
                                .remove("com.ixmelor.keys.accelerated")
                                .remove("com.ixmelor.keys.gen_number")
                                .apply();
                        Logger.info(logTag, "Cleared Ixmelor configurations for updated app version " + IxmelorSdk.this.appVersion);
                    }
                    // Set even if later steps fail, so initialize refuses new calls until reset
                    // runs from the finally block.
                    IxmelorSdk.this.authenticated = true;
                }
                if (!IxmelorSdk.this.fallbackMode && !this.config.proxyEnabled) {
                    Logger.info("Initialization", "Ixmelor is not enabled. Check your portal configurations if this is in error.");
                    return;
                }
                // In non-fallback mode a native proxy that fails to start ends the run, and reset
                // follows.
                if (!IxmelorSdk.this.fallbackMode && !initCProxy(this.config)) {
                    return;
                }

                // The first run creates the metrics dispatcher and attaches it to the proxy. It is
                // started only for a fresh config with no fallbackUrl, so a dispatcher created by
                // a cached run waits for the fetch that follows.
                if (IxmelorSdk.this.cproxy.getListener() == null) {
                    IxmelorSdk.this.requestDispatcher = new MetricsReporter(this.config, IxmelorSdk.this.clientKey, IxmelorSdk.this.appVersion, IxmelorSdk.this.configFetcher, IxmelorSdk.this.cproxy );
                    IxmelorSdk.this.cproxy.setListener(IxmelorSdk.this.requestDispatcher);
                    if (this.fallbackUrl == null && !this.config.fromCache) {
                        IxmelorSdk.this.requestDispatcher.start();
                    }
                } else if (this.fallbackUrl != null) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                MetricsReporter dispatcher = IxmelorSdk.this.cproxy.getListener();
                                String newUrl = InitTask.this.config.actualPop;
                                if (newUrl != null && !newUrl.equalsIgnoreCase(InitTask.this.fallbackUrl)) {
                                    dispatcher.onPopChanged(InitTask.this.fallbackUrl, newUrl);
                                }
                                IxmelorSdk.this.cproxy.getListener().start();
                            } catch (Exception ex) {
                            }
                        }
                    }).start();
                } else {
                    // A listener already exists and no fallbackUrl is set, as on a later fresh
                    // run; the stored dispatcher is started.
                    IxmelorSdk.this.requestDispatcher.start();
                }

                // Routing is skipped in fallback mode, and setupRouting itself returns true at
                // once on refresh runs.
                if (!IxmelorSdk.this.fallbackMode && !IxmelorSdk.this.setupRouting(this.config)) {
                    return;
                }
                if (!IxmelorSdk.this.initialized) {
                    IxmelorURLStreamHandlerFactory.initialize(IxmelorSdk.this);
                }
                // The health checker is created once and shares the proxy, selector and WebView
                // controller with the connectivity receiver registered below.
                if (!IxmelorSdk.this.fallbackMode && !IxmelorSdk.this.initialized) {
                    healthChecker = new HealthChecker(this.config.healthCheckFrequency, cproxy, proxySelector, webViewProxyController);
                }
                // Receivers and lifecycle callbacks are registered only on the first run, so
                // refresh runs do not register duplicates; reset unregisters them.
                if (!IxmelorSdk.this.initialized) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    connectivityReceiver = new NetworkChangeReceiver(cproxy, configFetcher, healthChecker, proxySelector, webViewProxyController);
                    IxmelorSdk.this.context.registerReceiver(connectivityReceiver, filter);
                    activityCallbacks = new ActivityLifecycleTracker(IxmelorSdk.this);
                    ((Application)context).registerActivityLifecycleCallbacks( activityCallbacks );
                }

                // turn on SSL acceleration if available
                if (!IxmelorSdk.this.fallbackMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (this.config.tlsHosts != null && this.config.tlsHosts.length != 0) {
                        if (IxmelorSdk.this.initialized) {
                            sslAccelerator.update(this.config.tlsConfigGeneration, this.config.tlsHosts);
                        } else {
                            if (!IxmelorSdk.this.cproxy.isEnabled()) {
                                sslAccelerator.initializeAndEnable(this.config);
                            }
                        }
                    } else {
                        Logger.info("Initialization", "No SSL hosts are configured");
                    }
                }
                success = true;
                // initialized is set before startBackgroundWork, so background work started there
                // already sees a finished setup.
                IxmelorSdk.this.initialized = true;
                IxmelorSdk.this.startBackgroundWork();
                Logger.info("Initialization", "Completed initialization for Ixmelor v3.5.2");
            } catch (Exception ex) {
                IxmelorSdk.this.reportError(this.getClass(), ex);
            } finally {
                if (!success) {
                    IxmelorSdk.this.reset();
                    IxmelorSdk.this.startBackgroundWork();
                }
            }
        }
    }

    /**
     * Returns early, doing nothing, when already initialized, when authenticated (a run is in
     * progress or failed without a reset), without an Application context, or when SDK_INT is
     * above N_MR1. Errors are logged and recorded, never thrown to the caller.
     */
    public final void initialize(final Context context, final String clientKey,
                                 final JSONObject clientParams,
                                 final Runnable completionCallback) {
        try {
            Logger.info("Initialization", "Starting Ixmelor initialization.");
            if (this.initialized) {
                Logger.info("Initialization", "Ixmelor is already initialized. Aborting initialize call.");
                return;
            }
            if (this.authenticated) {
                Logger.info("Initialization", "Ixmelor is already authenticated. Initialization in progress or failed. Aborting initialize call.");
                return;
            }
            if (!(context instanceof Application)) {
                Logger.info("Initialization", "Application context required. Please use getApplicationContext() to initialize Ixmelor");
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                Logger.info("Initialization", "Ixmelor does not yet support this Android OS version. Aborting initialize call.");
                return;
            }
            this.context = context;
            this.clientKey = clientKey;
            this.clientParams = clientParams;
            this.packageName = context.getPackageName();

            PackageManager mgr = context.getPackageManager();
            try {
                // The version name feeds the config fetch and the app-update check in InitTask;
                // "?" is used when the package cannot be found.
                PackageInfo pkgInfo = mgr.getPackageInfo(packageName, 0);
                this.appVersion = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                this.appVersion = "?";
            }

            DeviceInfo.initDeviceId(this.context);

            // The reporters are created before any later step can report. reportError and
            // reportEvent do nothing while they are null, so errors before this point are only
            // logged.
            errorReporter = new ExceptionMetrics(this.context, this.clientKey);

            eventReporter = new InitFailureMetrics(this.context, this.clientKey);

            this.completionCallback = completionCallback;

            try {
                // SHA-1 always yields 20 bytes, which encode to 28 Base64 characters with NO_WRAP.
                // getBytes uses the platform default charset. Each throw here reaches the outer
                // catch and ends initialize.
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] bytes = this.clientKey.getBytes();
                digest.update(bytes, 0, bytes.length);
                byte[] sha1hash = digest.digest();
                String digestBase64 = Base64.encodeToString(sha1hash, Base64.NO_WRAP);
                if( digestBase64 != null ) {
                    this.clientKeyDigest = digestBase64;
                }
                if( this.clientKeyDigest == null || this.clientKeyDigest.length() == 0 ) {
                    throw new Exception("Failed to generate digest for client key");
                }
            } catch( NoSuchAlgorithmException ex ) {
                Logger.debug(logTag, "computeClientKeyDigest SHA-1 MessageDigest not found");
                throw new Exception("Failed to generate digest for client key");
            }

            // Created only once and kept across reset, which disables it but does not drop it.
            if( sslAccelerator == null ) {
                sslAccelerator = new SSLAccelerator(this.context);
            }

            ContextInitializer.initPicasso(context);

            /* check hibernate state */
            SharedPreferences prefs = this.context.getSharedPreferences("com.ixmelor.NMHibernateFile", Context.MODE_PRIVATE);
            long currentTime = Clock.currentTimeMillis();
            long hibernateStartTime = prefs.getLong("NMHibernateStartTime", -1L);
            long hibernateDuration = prefs.getLong("NMHibernateDuration", -1L);
            // Matches the values written by InitTask: a stored start of -1 never hibernates.
            // Returning here also means the completion callback is not run by this call.
            boolean shouldHibernate = (hibernateStartTime != -1L) && (currentTime < (hibernateStartTime + hibernateDuration));
            if (shouldHibernate) {
                Logger.info("Initialization", "Ixmelor SDK is currently in hibernate mode.");
                return;
            }

            NetworkInfo activeNetwork = NetworkUtils.getActiveNetwork(this.context);
            boolean isNetworkAvailable = (activeNetwork != null && activeNetwork.isConnected());
            // Without a connection, no task starts here. A NetworkWaitReceiver holding this
            // instance is registered for connectivity changes, and reset unregisters it.
            if (!isNetworkAvailable) {
                Logger.info("Initialization", "No connection. Ixmelor init task will startInitTime when connectivity is detected");
                ixmelorSdk.reportEvent("No internet connection. Ixmelor may init at a later point in time but the completion handler may have returned false.",
                                        InitFailureMetrics.InitFailureReason.API_FETCH_FAILURE);
                connectivityWaiter = new NetworkWaitReceiver(this);
                this.context.registerReceiver(connectivityWaiter, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                return;
            }

            Logger.info("Initialization", "Starting Ixmelor init task in background. Time is: " + System.currentTimeMillis());

            SdkConfig cachedConfig = loadCachedConfig();

            // needsFetch is true while initTaskStarted is false, which sends the code to the
            // threaded branch below.
            boolean needsFetch = !initTaskStarted;

            InitTask initTask = new InitTask();
            Logger.info("Initialization", "startInitTask");
            // With no cached config and no fetch needed, the task runs on the caller's thread.
            // Otherwise a cached config is applied synchronously first, and the fresh fetch always
            // runs on a new thread.
            if (cachedConfig == null && !needsFetch) {
                initTask.run();
            } else {
                if (cachedConfig != null) {
                    // apply the cached config right away, then fetch a fresh one in the background
                    InitTask cachedTask = new InitTask();
                    cachedTask.config = cachedConfig;
                    cachedTask.run();
                    // Passing the cached pop lets the fetch run detect a pop change and start the
                    // dispatcher that the cached run left idle.
                    initTask.fallbackUrl = cachedConfig.actualPop;
                }
                new Thread(initTask).start();
            }
        } catch (Exception ex) {
            Logger.error("Initialization", "Error initializing Ixmelor: " + ex.getMessage());
            this.reportError(this.getClass(), ex);
        }
    }

    /**
     * Silently drops the error until initialize has created the reporter.
     */
    public final void reportError(Class errorClass, Exception ex) {
        if ( this.errorReporter != null) {
            this.errorReporter.recordMetric(new ExceptionMetrics.ExceptionMetric(errorClass, ex));
        }
    }

    /**
     * Uses the reason's numeric code; like reportError, it does nothing before initialize creates
     * the reporter.
     */
    public final void reportEvent(String msg, InitFailureMetrics.InitFailureReason reason) {
        if ( this.eventReporter != null) {
            this.eventReporter.recordMetric(new InitFailureMetrics.InitFailureMetric(msg, reason.code));
        }
    }

    /**
     * True only after a successful run while cproxy.isEnabled() returns false, the same condition
     * InitTask uses to enable SSL acceleration on the first run.
     */
    public final boolean isActive() {
        return this.initialized && !this.cproxy.isEnabled();
    }

    /**
     * Any exception from the native proxy is swallowed, so callers get no signal that the change
     * failed.
     */
    public final void setAccelerated(boolean accelerated, boolean storeSetting) {
        try {
            this.cproxy.setAcceleration(accelerated, storeSetting);
        } catch (Exception ex) {
        }
    }

    /**
     * Disables the health checker, selector, WebView proxy, native proxy (only if connected), SSL
     * accelerator and periodic task. It then clears the flags so initialize can run again and sets
     * resetCalled so a running InitTask stops at its check. Any exception ends the reset quietly,
     * and the steps after it are skipped.
     */
    public final synchronized void reset() {
        try {
            this.reportEvent("Reset called.", InitFailureMetrics.InitFailureReason.SETUP_FAILURE);
            if (this.healthChecker != null) {
                this.healthChecker.disable();
                this.healthChecker.stop();
            }
            if (this.proxySelector != null) {
                this.proxySelector.enabled = false;
            }
            if (this.webViewProxyController != null) {
                this.webViewProxyController.resetProxy();
            }
            if (this.cproxy != null && this.cproxy.connected) {
                CProxyJNI.stopProxy();
            }
            if (this.sslAccelerator != null) {
                this.sslAccelerator.disable();
            }
            if (this.periodicTask != null) {
                this.periodicTask.disable();
                this.periodicTask.stop();
            }
            // Clearing these lets a later initialize call pass its guards; clientParams is dropped
            // too, so that call must supply new parameters.
            this.initialized = false;
            this.authenticated = false;
            this.clientParams = null;
            this.resetCalled = true;

            // The cast to Application matches the registration in InitTask, which only happens
            // with an Application context.
            if( this.activityCallbacks != null ) {
                ((Application)this.context).unregisterActivityLifecycleCallbacks( this.activityCallbacks );
            }

            if (this.connectivityReceiver != null) {
                this.context.unregisterReceiver(this.connectivityReceiver);
            }

            if (this.connectivityWaiter != null) {
                this.context.unregisterReceiver(this.connectivityWaiter);
            }
        }
        catch (Exception ex) {
        }
    }
}
