/*
 * Sends GET, PUT and POST requests with HttpURLConnection, each on a thread from a cached pool,
 * and reports the result to an HttpResponseHandler on that thread. Bodies are JSON sent as UTF-8,
 * and answers are read fully as UTF-8 text. A 2xx answer goes to onResponse, any other code to
 * onError with its body, and an IOException to onFailure. Without a handler, non-2xx answers and
 * failures are only logged.
 */
package com.pribelix.android.sdk.internal.network;

import android.content.Context;

import com.pribelix.android.sdk.internal.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Runs the library's HTTP requests on background threads, each request on its own, and hands each
 * result to its handler on the thread that ran it. A handler may itself wait for further requests.
 */
public class HttpClient {

    /**
     * Applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 30000;

    private static HttpClient instance;

    /**
     * A cached pool starts a new thread whenever none is idle, so a handler blocked on another
     * request does not hold that request up.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    /**
     * The context is not used; one client serves the whole process.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void httpGet(String url, HttpResponseHandler handler) {
        request("GET", url, null, handler);
    }

    /**
     * Sends the parameters as the URL's query string.
     */
    public void httpGet(String url, Map<Object, Object> parameters, HttpResponseHandler handler) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            // Keys and values are form-encoded as UTF-8, so key "q" with value "a b" becomes
            // q=a+b; pairs follow the map's iteration order.
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // An empty map leaves the URL as it is; otherwise the query is joined with "&" when the
        // URL already has one, so ".../p?x=1" becomes ".../p?x=1&q=a+b".
        request("GET", query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
    }

    public void httpPut(String url, JSONObject body) throws UnsupportedEncodingException {
        // Has no handler, so a PUT's outcome is only logged when it is not 2xx or fails.
        request("PUT", url, body.toString().getBytes("UTF-8"), null);
    }

    public void httpPost(String url, JSONObject body, HttpResponseHandler handler) throws UnsupportedEncodingException {
        request("POST", url, body.toString().getBytes("UTF-8"), handler);
    }

    private void request(final String method, final String url, final byte[] body, final HttpResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Runs on the pool thread, so the caller returns before the connection is
                    // opened.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestProperty("Accept", "application/json");
                    // Only PUT and POST carry a body; GET sends none and leaves output off.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // Codes of 400 and up are read from the error stream, which can be null and
                    // then yields an empty string; lower codes use the normal stream.
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    String data = in == null ? "" : read(in);
                    // A request without a handler logs only codes outside 200–299.
                    if (handler == null) {
                        if (code < 200 || code >= 300) {
                            Logger.w(method + " " + url + " answered " + code);
                        }
                    } else if (code >= 200 && code < 300) {
                        handler.onResponse(data);
                    } else {
                        // Any code outside 200–299 arrives here together with its body.
                        handler.onError(data, code);
                    }
                } catch (IOException e) {
                    if (handler != null) {
                        handler.onFailure(e);
                    } else {
                        Logger.w(method + " " + url + " failed: " + e);
                    }
                } finally {
                    // Runs after every outcome, so the connection is released on failure too.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Collects all bytes before decoding, so a UTF-8 character split across two 4096-byte reads
     * still decodes whole.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
