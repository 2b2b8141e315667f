/*
 * Opens the connection through the HttpStack, then reads the status, headers and body into a
 * NetworkResponse. 2xx and 304 answers are returned. Any other status becomes a VolleyError that
 * carries the response. IO failures are wrapped with their cause, and AuthFailureError passes
 * through. Every error gets the elapsed time, and the connection is closed in every case.
 */
package com.weldevex.http.volley.toolbox;

import com.weldevex.http.volley.AuthFailureError;
import com.weldevex.http.volley.Network;
import com.weldevex.http.volley.NetworkResponse;
import com.weldevex.http.volley.Request;
import com.weldevex.http.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs a request through an HttpStack. 2xx and 304 answers are responses; any other status, and
 * any failure to get an answer, is a VolleyError.
 */
public class BasicNetwork implements Network {

    private final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The start time feeds networkTimeMs on both success and error.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = mHttpStack.performRequest(request);
            int statusCode = connection.getResponseCode();
            // -1 means no valid HTTP response could be read; treating it as an IOException turns
            // it into a network failure.
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // A case-insensitive map lets later lookups such as "content-type" match
            // "Content-Type". Only the first value of each header is kept, and the null key, which
            // holds the status line, is skipped.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Error statuses carry their body on the error stream, which may be null; a null
            // stream becomes an empty body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            NetworkResponse response = new NetworkResponse(statusCode, data, headers,
                    statusCode == HttpURLConnection.HTTP_NOT_MODIFIED, System.currentTimeMillis() - start);
            // For example, 200 and 304 return, while 301 or 500 throw a VolleyError with the
            // response attached.
            if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED || (statusCode >= 200 && statusCode <= 299)) {
                return response;
            }
            throw timed(new VolleyError(response), start);
        } catch (AuthFailureError e) {
            throw timed(e, start);
        } catch (IOException e) {
            throw timed(new VolleyError("Network failure: " + e.getMessage(), e), start);
        } finally {
            // Disconnects only after the body is fully read, on success and on every error path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static VolleyError timed(VolleyError error, long start) {
        error.setNetworkTimeMs(System.currentTimeMillis() - start);
        return error;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even if a read fails.
            in.close();
        }
        return out.toByteArray();
    }
}
