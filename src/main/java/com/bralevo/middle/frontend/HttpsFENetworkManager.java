/*
 * Sends a bootstrap request over HTTP and turns the JSON answer into the caller's response class.
 * postRequest returns a lazy Single, so nothing is sent until it is subscribed to, and the
 * blocking call then runs on the io scheduler. One OkHttpClient and one Gson are built per
 * instance and shared by every request. The client allows 15 seconds to connect and 15 seconds for
 * each read.
 */
package com.bralevo.middle.frontend;

import com.google.gson.Gson;
import com.bralevo.middle.frontend.entity.BootstrapRequest;
import com.bralevo.middle.frontend.entity.FEResponse;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * FENetworkManager posting each request as JSON to the frontend address and reading the JSON
 * answer.
 */
public class HttpsFENetworkManager implements FENetworkManager {

    /**
     * The charset makes RequestBody.create encode the Gson output as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int TIMEOUT_SECONDS = 15;

    private final String address;
    private final OkHttpClient client;
    private final Gson gson = new Gson();

    public HttpsFENetworkManager(String address) {
        this.address = address;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public <T extends FEResponse> Single<T> postRequest(final BootstrapRequest request, final Class<T> responseClass) {
        // fromCallable defers the work, so each subscription sends its own request, and any
        // exception thrown inside reaches the subscriber as an error.
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Request httpRequest = new Request.Builder()
                        .url(address)
                        .post(RequestBody.create(JSON, gson.toJson(request)))
                        .build();
                // execute blocks until the answer arrives, which is why the Single subscribes on
                // Schedulers.io.
                Response response = client.newCall(httpRequest).execute();
                try {
                    // A status outside 2xx fails before the body is read or parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("Frontend request failed: HTTP " + response.code());
                    }
                    T result = gson.fromJson(response.body().string(), responseClass);
                    // Gson returns null for an empty body, so an empty answer fails here instead
                    // of emitting null.
                    if (result == null) {
                        throw new IOException("Empty frontend response");
                    }
                    return result;
                } finally {
                    // The response is closed on every path, including both throws above, so its
                    // connection is released.
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
