package com.weldevex.http.volley;

/**
 * The request could not be authorised, or its body or headers could not be made.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
