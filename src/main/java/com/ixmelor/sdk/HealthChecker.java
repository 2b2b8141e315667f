/*
 * Polls the native proxy status on a single-thread scheduler and reacts to the result. A healthy
 * status runs the start callback once, and two other statuses stop polling. Any other status first
 * gets a refreshed listener and port and is checked again; if it still fails, routing is turned
 * off in the proxy selector and WebView, the native proxy restarts and polling resumes. start and
 * stop are synchronized and guard against double scheduling, and disable blocks every later start.
 */
package com.ixmelor.sdk;

import android.os.HandlerThread;

import com.ixmelor.cproxy.CProxyJNI;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HealthChecker {
    private static final String TAG = HealthChecker.class.getSimpleName();

    CProxyJNI proxy;
    private IxmelorProxySelector proxySelector;
    private WebViewProxySetter webViewProxySetter;
    private int intervalMillis;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> scheduledTask;
    private boolean running = false;
    private boolean stopped = false;

    public HealthChecker(int intervalMillis, CProxyJNI proxy, IxmelorProxySelector proxySelector, WebViewProxySetter webViewProxySetter) {
        this.proxy = proxy;
        this.proxySelector = proxySelector;
        this.webViewProxySetter = webViewProxySetter;

        // A non-positive interval falls back to 3000 ms; for example, 0 gives a three-second
        // period.
        if (intervalMillis <= 0) {
            this.intervalMillis = 3000;
        } else {
            this.intervalMillis = intervalMillis;
        }
    }

    private void check(boolean resetEnabled, final Runnable callback) {
        try {
            int status = CProxyJNI.checkStatus();

            // Status 0 is healthy, 3 and 5 end polling without a retry, and every other value goes
            // to recovery.
            if (status == 0 || status == 5 || status == 3) {
                if (status == 0) {
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    stop();
                }
            } else {
                // On the first failure, the controller's proxy is re-created on the current native
                // port and checked once more with resetEnabled true, so the recursion is at most
                // one level deep.
                if (!resetEnabled) {
                    if (CProxyJNI.hasListener) {
                        CProxyJNI.refreshListener();
                    }
                    proxy.controller.setProxy(ProxyCallable.createProxy(CProxyJNI.fetchPort()));
                    check(true, callback);
                } else {
                    // On the second failure, polling stops and routing is switched off before the
                    // restart, so traffic does not go to a proxy that is down.
                    this.stop();

                    // KILLSWITCH
                    proxySelector.enabled = false;

                    // IXMELOR PROXY KILLSWITCH
                    webViewProxySetter.resetProxy();

                    // The restart is queued on the same executor and runs after this check
                    // returns; on success, polling resumes with the same callback.
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            if (proxy.restart())
                                start(callback);
                            else
                                stop();
                        }
                    });
                }
            }
        } catch (Exception e) {
            new StringBuilder("CProxy check failure: ").append(e.getMessage());

            // Any exception during a check is reported, and the whole SDK is reset.
            IxmelorSdk.getInstance().reportError(getClass(), e);
            IxmelorSdk.getInstance().reset();
        }
    }

    /**
     * Only the scheduled task is cancelled; the executor stays, so a later start can reschedule on
     * it.
     */
    public synchronized void stop() {
        if (running) {
            if (scheduledTask != null) {
                scheduledTask.cancel(true);
            }
            running = false;
        }

    }

    public synchronized void start(Runnable callback) {
        // The executor is created on the first start and reused afterwards.
        if (executor == null) {
            HandlerThread thread = new HandlerThread("NMHealthChecker");
            thread.start();
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // stopped is set only by disable and never cleared, so start does nothing after disable;
        // running prevents a second schedule.
        if (!stopped && !running) {
            // The first check runs at once with delay 0, then every intervalMillis.
            scheduledTask = executor.scheduleAtFixedRate(new CheckTask(callback), 0, intervalMillis, TimeUnit.MILLISECONDS);
            running = true;
        }
    }

    public synchronized void disable(){
        stopped = true;
    }

    final class CheckTask implements Runnable {
        private Runnable task;

        CheckTask(Runnable runnable) {
            this.task = runnable;
        }

        @Override
        public final void run() {
            check(false, task);
            // The callback is cleared after the first check, so it runs at most once per start.
            task = null;
        }
    }
}
