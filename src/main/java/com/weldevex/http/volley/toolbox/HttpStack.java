package com.weldevex.http.volley.toolbox;

import com.weldevex.http.volley.AuthFailureError;
import com.weldevex.http.volley.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens the connection for a request, with its method, headers and body sent.
 */
public interface HttpStack {

    HttpURLConnection performRequest(Request<?> request) throws IOException, AuthFailureError;
}
