/*
 * Static helpers that keep no shared state: a network check, the debug flag test, building a
 * cookie string, converting between a string Map and a Bundle, and recursive delete. The
 * constructor is protected, which blocks direct instantiation but still allows subclassing.
 */
package com.bralevo.unified.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Android helpers shared by the lobby and the games: connectivity, bundles, cookies and files.
 */
public class AndroidUtils {

    protected AndroidUtils() {
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as having no connection instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network this is null, which also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isDebugEnabled(ApplicationInfo applicationInfo) {
        // True only when the debuggable bit is set in the application flags.
        return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Cookie header value for the url's host: "name=value; domain=host; path=/".
     */
    public static String buildCookieString(String url, String name, String value) {
        StringBuilder cookie = new StringBuilder();
        cookie.append(name).append('=').append(value);
        // A url with no host gives null here and the domain part is left out; for example, name
        // "a" and value "b" then give "a=b; path=/".
        String host = Uri.parse(url).getHost();
        if (host != null) {
            cookie.append("; domain=").append(host);
        }
        cookie.append("; path=/");
        return cookie.toString();
    }

    public static Bundle mapToBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        // A null map gives an empty bundle.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    public static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Values of any type become strings through toString; null values stay null in the
                // map.
                Object value = bundle.get(key);
                map.put(key, value != null ? value.toString() : null);
            }
        }
        return map;
    }

    /**
     * Deletes the file, or the directory with everything under it.
     */
    public static boolean removeDirectory(File directory) {
        // Returns false for a null or missing file, since nothing was deleted.
        if (directory == null || !directory.exists()) {
            return false;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            // Children are deleted first because File.delete fails on a directory that is not
            // empty. Their results are ignored, so the final delete also fails if anything
            // underneath was left.
            for (File child : children) {
                removeDirectory(child);
            }
        }
        return directory.delete();
    }
}
