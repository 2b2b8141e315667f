package com.bralevo.utils;

/**
 * Null-safe comparisons.
 */
public final class Cmp {

    private Cmp() {
    }

    /**
     * @return true when both are null or a equals b
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
