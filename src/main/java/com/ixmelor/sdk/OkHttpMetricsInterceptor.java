/*
 * Interceptor for the com.squareup OkHttp pipeline that times a request and records its sizes in a
 * NetworkMetric, for URLs that NetworkMetric.shouldCollect accepts. Headers, request body length
 * and the start mark are set before proceeding. The response body length, status code and routing
 * method are recorded afterwards, followed by complete. An exception from chain.proceed marks the
 * metric as failed, completes it and is rethrown, while problems reading the response are only
 * logged.
 */
package com.ixmelor.sdk;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.net.URL;

/**
 * Metric interceptor to hook OkHttp request pipeline.
 */
public final class OkHttpMetricsInterceptor implements Interceptor {

    private final IxmelorSdk sdk;

    /**
     * Only accessible constructor.
     */
    public OkHttpMetricsInterceptor(final IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        // Initialized to null, but every path that reaches the return assigns it or throws.
        Response response = null;
        Request request = chain.request();
        URL url = request.url();

        if (!NetworkMetric.shouldCollect(url)) {
            Logger.info("OkHttpMetricsInterceptor", "Not collecting metrics for request, url: " + url.toString());
            response = chain.proceed(request);

        } else {
            Logger.info("OkHttpMetricsInterceptor", "Collecting metrics for request, url: " + url.toString());
            NetworkMetric metric = new NetworkMetric(sdk, 3);

            RequestBody body = request.body();

            if (request.headers() != null) {
                // Counts the bytes of the headers' string form in the default charset, not the
                // bytes actually sent.
                metric.requestHeaderSize = request.headers().toString().getBytes()
                        .length;
            }

            metric.setUrl(url);
            metric.secure = request.isHttps();
            if (body != null) {
                // An unknown body length comes back from contentLength as -1 and is added
                // unchanged.
                metric.addRequestBytes(body.contentLength());
            }

            // Only chain.proceed and later steps fall inside the timed span.
            metric.markStart();
            try {
                response = chain.proceed(request);
                // This inner catch keeps metric errors from failing the request; the response is
                // returned even if complete was never reached.
                try {
                    ResponseBody responseBody = response.body();

                    if (responseBody != null) {
                        metric.addResponseBytes(responseBody.contentLength());
                    }

                    if (response.headers() != null) {
                        metric.responseHeaderSize = response.headers().toString()
                                .getBytes().length;
                    }

                    // Fallback mode forces method 1. Otherwise the X-Ixmelor-CProxy-Method header
                    // is parsed, and a missing or non-numeric value leaves 0; for example, "1"
                    // yields 1.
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
                    Logger.info("OkHttpMetricsInterceptor",
                            "Failed to collect metrics, Error:" + e.getMessage());
                }

            } catch (Exception e) {
                Logger.info("OkHttpMetricsInterceptor", "Interceptor exception: ",
                        e);
                // Exceptions from the inner block are caught there, so only failures of
                // chain.proceed reach this point; the error is recorded, the metric completed and
                // the exception rethrown.
                metric.setError(e);
                metric.complete();
                throw e;
            }
        }
        return response;
    }
}
