/*
 * Fetches the full body of one URL as a byte array with a blocking OkHttp call, using a client
 * built through Ixmelor with 30-second connect and read timeouts.
 */
package com.bralevo.middle.downloadmanager;

import com.ixmelor.api.Ixmelor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBytesItem {
    private OkHttpClient client;
    private Request request;
    private static final int TIME_OUT_IN_SECONDS = 30;

    public DownloadBytesItem(String url) {
        client = Ixmelor.createOkHttp3Client(new OkHttpClient.Builder()
                        .connectTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
        );
        request = new Request.Builder().url(url).tag(url).build();
    }

    public byte[] download() throws IOException{
        Response response = doGetRequest();
        // A network IOException is printed and yields null here, so both it and a non-success
        // status reach the caller as IllegalArgumentException.
        if (response == null || !response.isSuccessful()) {
            throw new IllegalArgumentException();
        }
        return response.body().bytes();
    }

    private Response doGetRequest() {
        Response response = null;
        try {
            // execute blocks the calling thread until the response or a timeout.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
