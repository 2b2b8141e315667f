package com.ixmelor.sdk;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Builds OkHttp 3 clients whose requests carry the Ixmelor header and are measured; the OkHttp 3
 * counterpart of HttpClientFactory.
 */
public final class OkHttp3ClientFactory {

    public static OkHttpClient create() {
        return build(new OkHttpClient.Builder());
    }

    /**
     * Adds the SDK's network interceptors to the caller's builder, keeping everything the caller
     * set, and builds it.
     */
    public static OkHttpClient build(OkHttpClient.Builder builder) {
        builder.connectionPool(new ConnectionPool(5, 50000L, TimeUnit.MILLISECONDS));
        builder.addNetworkInterceptor(new OkHttp3HeaderInterceptor());
        builder.addNetworkInterceptor(new OkHttp3MetricsInterceptor(IxmelorSdk.getInstance()));

        // As in HttpClientFactory, the SSL interceptor is added only when the accelerator
        // supplies a socket factory.
        SSLAccelerator accelerator = IxmelorSdk.getInstance().sslAccelerator;
        if (null != accelerator) {
            SSLSocketFactory socketFactory = accelerator.getSSLSocketFactory();
            X509TrustManager trustManager = accelerator.getTrustManager();
            if (null != socketFactory && null != trustManager) {
                builder.sslSocketFactory(socketFactory, trustManager);
                builder.addNetworkInterceptor(new OkHttp3SslInterceptor(IxmelorSdk.getInstance()));
            }
        }
        return builder.build();
    }
}
