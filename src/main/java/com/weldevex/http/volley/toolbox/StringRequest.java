/*
 * Decodes the response body to a String in the charset from Content-Type and passes it to the
 * listener on the RequestQueue worker thread. The cache entry from HttpHeaderParser goes with it.
 */
package com.weldevex.http.volley.toolbox;

import com.weldevex.http.volley.NetworkResponse;
import com.weldevex.http.volley.Request;
import com.weldevex.http.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request whose response body is read as a string in the charset the response names.
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        // With no listener, the parsed string is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Without a charset in Content-Type, the body is decoded as ISO-8859-1.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not know falls back to the platform default.
            parsed = new String(response.data);
        }
        // The cache entry is null when the headers forbid caching.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
