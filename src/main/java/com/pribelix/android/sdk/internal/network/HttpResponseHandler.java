package com.pribelix.android.sdk.internal.network;

import java.io.IOException;

/**
 * Receives the outcome of one request: the body of a 2xx answer, the body and code of any other
 * answer, or the failure to get one.
 */
public interface HttpResponseHandler {

    void onFailure(IOException e);

    void onError(String data, int code);

    void onResponse(String data);
}
