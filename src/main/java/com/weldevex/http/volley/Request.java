/*
 * Base for requests run by RequestQueue. A subclass turns the raw NetworkResponse into a result
 * and hands it to its own listener, while errors go to the error listener given here. By default a
 * request sends no headers and no body.
 */
package com.weldevex.http.volley;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request: method, URL, body and headers, and what to do with its result.
 */
public abstract class Request<T> {

    /**
     * HurlStack switches on these codes and rejects any other value.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * Null means HurlStack writes no body, even for POST or PUT.
     */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // With no error listener, failures are dropped.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
