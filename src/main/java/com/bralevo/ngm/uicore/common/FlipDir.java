/*
 * Mirror axis X, Y or both. parse ignores case and surrounding spaces, and falls back to the given
 * default for null or an unknown name.
 */
package com.bralevo.ngm.uicore.common;

/**
 * Axis of a mirror flip.
 */
public enum FlipDir {
    X, Y, XY;

    public static FlipDir parse(String s, FlipDir deflt) {
        if (s != null) {
            for (FlipDir f : values()) {
                if (f.name().equalsIgnoreCase(s.trim())) {
                    return f;
                }
            }
        }
        return deflt;
    }
}
