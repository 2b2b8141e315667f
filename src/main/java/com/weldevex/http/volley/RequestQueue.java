/*
 * Hands each added request to a fixed thread pool. On that worker thread the request is fetched
 * through the Network and parsed by the request itself. Any cache entry is then stored under the
 * request URL, and the result or error is delivered. start must come before add; stop shuts the
 * pool down, and a later start then creates a new one.
 */
package com.weldevex.http.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a fixed number of threads, in the order they were added when there is one
 * thread. Results are delivered on the thread that ran the request.
 */
public class RequestQueue {

    private final Cache mCache;
    private final Network mNetwork;
    private final int mThreadPoolSize;
    private ExecutorService mExecutor;

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        mCache = cache;
        mNetwork = network;
        mThreadPoolSize = threadPoolSize;
    }

    public synchronized void start() {
        // Calling start twice keeps the first pool.
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mThreadPoolSize);
        }
    }

    public synchronized void stop() {
        if (mExecutor != null) {
            // shutdown lets queued requests finish but rejects new ones; clearing the field makes
            // add throw until the next start.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    public synchronized <T> Request<T> add(final Request<T> request) {
        if (mExecutor == null) {
            throw new IllegalStateException("RequestQueue not started");
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(Request<T> request) {
        NetworkResponse networkResponse;
        try {
            // A network failure, which includes any status outside 2xx and 304, ends the request
            // with that error and skips parsing.
            networkResponse = mNetwork.performRequest(request);
        } catch (VolleyError error) {
            request.deliverError(error);
            return;
        }
        Response<T> response;
        try {
            response = request.parseNetworkResponse(networkResponse);
        } catch (RuntimeException e) {
            request.deliverError(new VolleyError("Failed to parse response", e));
            return;
        }
        // A null entry, as for a no-cache response, is not stored.
        if (response.cacheEntry != null) {
            mCache.put(request.getUrl(), response.cacheEntry);
        }
        request.deliverResponse(response.result);
    }
}
