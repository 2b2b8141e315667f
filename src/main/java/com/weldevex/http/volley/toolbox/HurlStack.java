/*
 * Opens an HttpURLConnection for the request URL and applies timeouts, request headers and the
 * method. For POST and PUT it also writes the request body. The connection is returned with the
 * request sent but the response not yet read; BasicNetwork reads and disconnects it.
 */
package com.weldevex.http.volley.toolbox;

import com.weldevex.http.volley.AuthFailureError;
import com.weldevex.http.volley.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HttpStack over HttpURLConnection.
 */
public class HurlStack implements HttpStack {

    private static final int TIMEOUT_MS = 30000;

    @Override
    public HttpURLConnection performRequest(Request<?> request) throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Each of connect and read may wait up to 30 seconds before an IOException.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // HttpURLConnection's own caching is turned off.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // Request headers are applied first, so writeBody sees a Content-Type the request set
        // itself.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        switch (request.getMethod()) {
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                writeBody(connection, request);
                break;
            case Request.Method.PUT:
                connection.setRequestMethod("PUT");
                writeBody(connection, request);
                break;
            case Request.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            default:
                // An unknown method code throws IllegalStateException.
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
        return connection;
    }

    private static void writeBody(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        // With a null body nothing is written, and output is never enabled.
        if (body != null) {
            connection.setDoOutput(true);
            // The request's default Content-Type is used only when its headers did not set one.
            if (connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
    }
}
