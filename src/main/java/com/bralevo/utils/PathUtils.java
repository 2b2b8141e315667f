package com.bralevo.utils;

/**
 * Helpers for '/'-separated paths.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * @return the path up to and including its last '/', or "" when it has none:
     * "a/b/c.json" gives "a/b/"
     */
    public static String parent(String path) {
        final int idx = path.lastIndexOf('/');
        return idx < 0 ? "" : path.substring(0, idx + 1);
    }
}
