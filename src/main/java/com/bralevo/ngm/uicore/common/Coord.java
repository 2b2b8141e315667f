/*
 * Names the two axes. parse matches a name ignoring case and surrounding spaces, and returns the
 * default for null or for no match.
 */
package com.bralevo.ngm.uicore.common;

/**
 * A coordinate axis.
 */
public enum Coord {
    X, Y;

    public static Coord parse(String s, Coord deflt) {
        if (s != null) {
            for (Coord c : values()) {
                if (c.name().equalsIgnoreCase(s.trim())) {
                    return c;
                }
            }
        }
        return deflt;
    }
}
