package com.weldevex.http.volley.toolbox;

import com.weldevex.http.volley.Cache;

/**
 * A cache that keeps nothing.
 */
public class NoCache implements Cache {

    @Override
    public void put(String key, Entry entry) {
    }
}
