/*
 * Builds cache entries and picks charsets from the header map of a NetworkResponse. Dates are read
 * as HTTP dates in GMT, and unreadable dates count as 0.
 */
package com.weldevex.http.volley.toolbox;

import com.weldevex.http.volley.Cache;
import com.weldevex.http.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads caching and charset information from response headers.
 */
public class HttpHeaderParser {

    /**
     * Used with Locale.US so English day and month names parse whatever the device locale is.
     */
    private static final String RFC1123_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /**
     * A cache entry for the response, honouring Cache-Control max-age, no-cache and no-store and
     * the Expires header; null when the response must not be cached.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // Expiry is measured from now, so ttl and softTtl are absolute epoch milliseconds.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(headers.get("Date"));
        long lastModified = parseDate(headers.get("Last-Modified"));
        long maxAge = -1;
        boolean hasCacheControl = false;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            // A no-cache or no-store token anywhere returns null at once, even if a max-age came
            // before it.
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // An unparseable max-age is ignored and stays -1.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        long expires = parseDate(headers.get("Expires"));
        long softExpire = 0;
        // max-age wins over Expires; for example max-age=60 gives now + 60000. Otherwise, Date
        // 10:00:00 with Expires 10:05:00 gives now + 300000. With neither, expiry is 0.
        if (hasCacheControl && maxAge >= 0) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && expires >= serverDate) {
            softExpire = now + (expires - serverDate);
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        // Hard and soft expiry are the same time.
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * The charset named in Content-Type, ISO-8859-1 (HTTP's default) when none is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        // For example, "text/html; charset=utf-8" yields "utf-8". A parameter must split into
        // exactly two parts around "=" to match.
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(RFC1123_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
