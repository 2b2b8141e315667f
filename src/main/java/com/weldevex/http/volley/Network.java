package com.weldevex.http.volley;

/**
 * Carries out a request and returns what the server answered.
 */
public interface Network {

    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
