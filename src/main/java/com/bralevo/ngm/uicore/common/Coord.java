package com.bralevo.ngm.uicore.common;

/**
 * A coordinate axis.
 */
public enum Coord {
    X, Y;

    public float of(IPoint2D p) {
        return this == X ? p.x() : p.y();
    }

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
