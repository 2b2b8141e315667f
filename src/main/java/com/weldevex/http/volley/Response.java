/*
 * Pairs a parsed result with a cache entry, possibly null, which RequestQueue stores under the
 * request URL.
 */
package com.weldevex.http.volley;

/**
 * A parsed response and the cache entry it came with.
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;

    /**
     * Private, so success is the only way to build one.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }
}
