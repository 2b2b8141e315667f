/*
 * OkHttp 3 interceptor that disables SSL acceleration when a request the SSLAccelerator would
 * terminate fails. A failure is a 503 response or an SSLException. Requests for which
 * NetworkMetric.shouldCollect is false pass straight through unchecked. The termination decision
 * is made before proceeding, and the response or exception is still handed back to the caller
 * unchanged.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor to detect SSL termination requests and fallback whenever
 * SSL termination fails.
 */
public final class OkHttp3SslInterceptor implements Interceptor {

    private final IxmelorSdk sdk;

    /**
     * Constructor needing only a reference to the Ixmelor SDK.
     */
    public OkHttp3SslInterceptor(final IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Reads sdk.sslAccelerator again on each call, so if it is null, disabling does nothing.
     */
    private void disableSsl() {
        SSLAccelerator sslAccelerator = sdk.sslAccelerator;
        if (sslAccelerator != null) {
            sslAccelerator.disable();
        }
    }

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        URL url = request.url().url();
        new StringBuilder("Intercept, url: ").append(url.toString());

        if (!NetworkMetric.shouldCollect(url)) {
            response = chain.proceed(request);

        } else {
            SSLAccelerator sslAccelerator = sdk.sslAccelerator;
            // True only for HTTPS requests whose host the accelerator says it will terminate;
            // non-HTTPS requests are never treated as terminated.
            boolean willBeSslTerminated = request.isHttps()
                    && sslAccelerator != null
                    && sslAccelerator.shouldTerminate(url.getHost());

            if (willBeSslTerminated) {
                new StringBuilder("Host ").append(url.getHost()).append(" is SSL accelerated");
            }

            try {
                response = chain.proceed(request);
                if (willBeSslTerminated) {
                    // A 503 on a terminated request counts as failed acceleration, but the 503
                    // response is still returned to the caller.
                    if (response.code() == 503) {
                        Logger.info("OkHttp3SSLInterceptor",
                                "SSL acceleration failed, disabling SSL acceleration");
                        disableSsl();
                    }
                }

            } catch (SSLException e) {
                // An SSLException on a request that was not terminated is rethrown without
                // disabling anything; other IOExceptions skip this catch entirely.
                if (willBeSslTerminated) {
                    Logger.error("OkHttp3SSLInterceptor",
                            "SSLInterceptor SSLException", e);
                    disableSsl();
                }
                throw e;
            }

        }

        return response;
    }

}
