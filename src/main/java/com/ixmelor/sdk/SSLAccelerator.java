package com.ixmelor.sdk;

import android.content.Context;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Decides which HTTPS hosts are terminated by the local proxy and supplies the socket factory
 * for them. It is enabled by initializeAndEnable with the configured hosts and stays off after
 * disable until start is called again; while off it supplies no socket factory and terminates no
 * host.
 */
public class SSLAccelerator {
    private static final String TAG = SSLAccelerator.class.getSimpleName();

    /**
     * Switches that the configuration sets for acceleration.
     */
    public static final class Settings {
        public boolean neuSwitchEnabled = false;
    }

    public Settings settings = null;

    private final Context context;
    private Set<String> hosts = Collections.emptySet();
    private boolean enabled = false;
    private SSLSocketFactory socketFactory;
    private X509TrustManager trustManager;

    public SSLAccelerator(Context context) {
        this.context = context;
    }

    public synchronized void initializeAndEnable(SdkConfig config) {
        settings = new Settings();
        settings.neuSwitchEnabled = config.tlsWarmUp;
        update(config.tlsConfigGeneration, config.tlsHosts);
        start();
    }

    public synchronized void update(int generation, String[] newHosts) {
        hosts = new HashSet<>(Arrays.asList(newHosts));
    }

    /**
     * Turns acceleration on when hosts are configured and the platform's TLS can be set up.
     */
    public synchronized void start() {
        if (hosts.isEmpty()) {
            return;
        }
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = sslContext.getSocketFactory();
            enabled = trustManager != null;
        } catch (Exception e) {
            Logger.error(TAG, "Failed to set up SSL acceleration", e);
            enabled = false;
        }
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean shouldTerminate(String host) {
        return enabled && host != null && hosts.contains(host.toLowerCase());
    }

    public synchronized SSLSocketFactory getSSLSocketFactory() {
        return enabled ? socketFactory : null;
    }

    public synchronized X509TrustManager getTrustManager() {
        return enabled ? trustManager : null;
    }
}
