package com.weldevex.http.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Where responses may be kept between requests.
 */
public interface Cache {

    void put(String key, Entry entry);

    /**
     * One cached response: its body, validators and expiry times.
     */
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();
    }
}
