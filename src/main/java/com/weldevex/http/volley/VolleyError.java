/*
 * Keeps the network response only for answers that have a status; other failures carry a message
 * or cause. BasicNetwork records the elapsed time through setNetworkTimeMs.
 */
package com.weldevex.http.volley;

/**
 * A request that failed: no answer, or an answer with an error status.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        // For example, a 404 answer gives the message "HTTP status 404".
        super(response == null ? null : "HTTP status " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
