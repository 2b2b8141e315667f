package com.ixmelor.sdk;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Network interceptor which marks requests with the Ixmelor header (X-Ixmelor).
 */
public final class IxmelorHeaderInterceptor implements Interceptor {

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        Response response;
        Request request = chain.request();

        // When the SDK is inactive the request goes through unchanged, with no header added.
        if (!IxmelorSdk.getInstance().isActive()) {
            // Ixmelor SDK isn't active.
            response = chain.proceed(request);

        } else {
            // If building the header fails, the original request is still sent. The error is
            // reported but not rethrown.
            try { // A failure while adding the header must not break the request.
                request = request.newBuilder()
                        .addHeader("X-Ixmelor",
                                IxmelorSdk.getInstance().clientKeyDigest)
                        .build();

            } catch (Exception e) {
                IxmelorSdk.getInstance().reportError(getClass(), e);
            }
            // The header request and the original request take the same proceed path.
            response = chain.proceed(request);
        }
        return response;
    }

}
