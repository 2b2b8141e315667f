/*
 * OkHttp 3 interceptor that records one NetworkMetric per request and skips any URL for which
 * NetworkMetric.shouldCollect is false. A collected request gets its header sizes, request body
 * length and start mark before proceeding. After the response it gets the response body length,
 * code and routing method, and then the metric is completed. If chain.proceed throws, the metric
 * is completed with the error and the exception is rethrown. A failure while reading the response
 * is only logged.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Metric interceptor to hook OkHttp 3 request pipeline.
 */
public final class OkHttp3MetricsInterceptor implements Interceptor {

    private final IxmelorSdk sdk;

    /**
     * Constructor which only takes a reference to the Ixmelor SDK.
     */
    public OkHttp3MetricsInterceptor(final IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        URL url = request.url().url();

        if (!NetworkMetric.shouldCollect(url)) {
            Logger.info("OkHttp3MetricsInterceptor",
                    "Not collecting metrics for request, url: " + url.toString());
            response = chain.proceed(request);
        } else {
            Logger.info("OkHttp3MetricsInterceptor",
                    "Collecting metrics for request, url: " + url.toString());
            NetworkMetric metric = new NetworkMetric(sdk, 4);

            RequestBody body = request.body();

            if (request.headers() != null) {
                // Size is the byte length of the headers' toString text in the platform default
                // charset.
                metric.requestHeaderSize = request.headers().toString().getBytes()
                        .length;
            }

            metric.setUrl(url);
            metric.secure = request.isHttps();
            if (body != null) {
                // contentLength returns -1 when the length is unknown, and that value is passed on
                // as is.
                metric.addRequestBytes(body.contentLength());
            }

            // The start is marked only after the request-side fields are filled, just before the
            // call proceeds.
            metric.markStart();
            try {

                response = chain.proceed(request);
                // Errors from here on are only logged, so the response still reaches the caller
                // even when the metric is never completed.
                try {
                    ResponseBody responseBody = response.body();

                    if (responseBody != null) {
                        metric.addResponseBytes(responseBody.contentLength());
                    }

                    if (response.headers() != null) {
                        metric.responseHeaderSize = response.headers().toString()
                                .getBytes().length;
                    }

                    // In fallback mode the method is 1. Otherwise it is read from the
                    // X-Ixmelor-CProxy-Method header, defaulting to 0 when the header is absent or
                    // not a number. For example, "2" gives 2 and "abc" leaves 0.
                    int method = 0;
                    if (sdk.fallbackMode) {
                        method = 1;

                    } else {
                        try {
                            method = Integer.parseInt(response.header(
                                    "X-Ixmelor-CProxy-Method", "0"));

                        } catch (Exception e) {
                            /* header value isn't a number. */
                        }
                    }
                    metric.markResponse(response.code(), method, sdk.fallbackMode);
                    metric.complete();

                } catch (Exception e) {
                    Logger.info("OkHttp3MetricsInterceptor",
                            "Failed to collect metrics, Error:" + e.getMessage());
                }

            } catch (Exception e) {
                Logger.info("OkHttp3MetricsInterceptor", "Interceptor exception: ",
                        e);
                // Completing the metric with the error before rethrowing means a failed call is
                // still recorded while the caller still sees the exception.
                metric.setError(e);
                metric.complete();
                throw e;
            }
        }
        return response;
    }
}
