package com.bralevo.middle.cookie;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Abstraction over the platform cookie store plus a per-urlId holding area; a cookie put for a
 * urlId is only written to the store when addCookieForUrlId is called with a concrete url.
 */
public interface Cookies {
    /**
     * Store new cookie
     * @param url site url
     * @param cookie cookie string to set for the url
     */
    void addCookie(String url, String cookie);

    /**
     * Store the cookie kept for urlId at the given url, if one was put for that urlId
     * @param urlId urlId whose cookie should be used
     * @param url url where cookie should be stored
     */
    void addCookieForUrlId(@NonNull String urlId, @NonNull String url);

    /**
     * Clear cookies.
     */
    void clear();

    /**
     * Keep a cookie (key and value) for urlId, to be stored later with addCookieForUrlId
     * @param urlId urlId of cookie
     * @param cookieKey name of cookie
     * @param cookieValue payload of cookie
     */
    void putCookieForUrlId(@NonNull String urlId, @Nullable String cookieKey, @NonNull String cookieValue);

    /**
     * Remove cookie for urlId
     * @param urlId id where cookie data is stored.
     */
    void removeCookieForUrlId(@NonNull String urlId);

    /**
     * Parse all stored cookies for url and put them to cookieList. Cookies could be used with okhttp.
     * Skips cookies already in the list with the same domain, path, name, value and expiry
     * @param url url for which cookies should be aquired
     * @param cookieList list of cookies
     */
    void appendUrlCookiesToList(@NonNull HttpUrl url, @NonNull List<Cookie> cookieList);
}
